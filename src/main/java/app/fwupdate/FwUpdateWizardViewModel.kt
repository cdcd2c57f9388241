package app.fwupdate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import jp.belviren.stationradar.RalbeZoClient

class FwUpdateWizardViewModel(
	application: Application,
	val ssid: String,
	val password: String,
	val productId: Int,
	val hwRevision: Int,
	val firmwareImage: ByteArray,
	val host: String,
	val firmwareVersion: String,
	val model: String,
	val repository: RalbeZoClient,
	val signature: ByteArray
):
	AndroidViewModel(application) {
	/**
	 * Starts at 700 seconds and is replaced by the wait time from a successful update reply.
	 */
	var waitTimeSecond: Int =
		700
}
