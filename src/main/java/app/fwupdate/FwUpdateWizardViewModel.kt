package app.fwupdate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import jp.belviren.stationradar.RalbeZoClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FwUpdateWizardViewModel(
	application: Application,
	val userName: String,
	val password: String,
	val ip: Int,
	val port: Int,
	val mac: ByteArray,
	val currentFwVersion: String,
	val latestFwVersion: String,
	val releaseNoteUrl: String,
	val repository: RalbeZoClient,
	val clientId: ByteArray
):
	AndroidViewModel(application) {
	/**
	 * Starts at 700 seconds and is replaced by the wait time from a successful update reply.
	 */
	var waitTimeSecond: Int =
		700

	/**
	 * Runs the update's count-up in this view model's scope, so it outlives the updating screen's
	 * view and stops when the wizard is closed.
	 */
	fun asyncCountUp(block: suspend CoroutineScope.() -> Unit): Job =
		viewModelScope.launch(block = block)
}
