/*
 * Builds FwUpdateWizardViewModel from the connection details, credentials, firmware versions and
 * client id passed in, so ViewModelProvider can create a view model that takes constructor
 * arguments.
 */
package app.fwupdate

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import jp.belviren.stationradar.RalbeZoClient

class FwUpdateWizardViewModelFactory(
	val application: Application,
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
	ViewModelProvider.NewInstanceFactory() {
	/**
	 * modelClass is ignored, so every request gets a FwUpdateWizardViewModel, and the unchecked
	 * cast fails at the caller if T is another type.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T = FwUpdateWizardViewModel(
		application,
		userName,
		password,
		ip,
		port,
		mac,
		currentFwVersion,
		latestFwVersion,
		releaseNoteUrl,
		repository,
		clientId
	) as T
}
