package app.fwupdate

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import jp.belviren.stationradar.RalbeZoClient

/**
 * Holds the constructor arguments because NewInstanceFactory only calls no-argument constructors.
 */
class FwUpdateWizardViewModelFactory(
	val application: Application,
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
	ViewModelProvider.NewInstanceFactory() {
	/**
	 * modelClass is ignored; the unchecked cast means requesting another class fails only where
	 * the result is used.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T = FwUpdateWizardViewModel(
		application,
		ssid,
		password,
		productId,
		hwRevision,
		firmwareImage,
		host,
		firmwareVersion,
		model,
		repository,
		signature
	) as T
}
