/*
 * Relays a MainActivity command's progress and completion to an SsidSettingsFragment. Progress
 * updates the dialog on the main dispatcher. On completion, resetState first stops the connection
 * monitor and zeroes the client timeout. A failure code shows an error. Success reloads the device
 * record and opens the SSID exit dialog with the refreshed entries.
 */
package app.settings3

import androidx.lifecycle.lifecycleScope
import app.common.dismissWithResume
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.Wlinfo
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.RalbeZoClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SendCommandCallback(
    val fragment: SsidSettingsFragment,
    val resetState: Boolean
) : MainActivity.ActivityCallback {
    override fun onProgress(progress: Int) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.progressDialog.setProgress(progress)
        }
    }

    override fun onComplete(result: Bufpkt2.ResultCode) {
        val fragment = fragment
        if(resetState) {
            fragment.mainActivity!!.connectionMonitor.stop()
            RalbeZoClient.getInstance().timeout = 0
        }

        if(result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            fragment.progressDialog.dismissWithResume()
            fragment.showErrorMessage(result)
            return
        }

        // Reloads the device row by MAC so deviceInfo holds the stored values after the update.
        val updatedEntry = fragment.mainActivity!!.apDatabase.getApDao().findApByMac(fragment.deviceState.device.mac)
        fragment.deviceState.device = updatedEntry

        // This keeps the view model's order, listing for each BSSID every stored entry with that
        // BSSID. A BSSID that is gone from the device adds nothing, and repeated BSSIDs add their
        // entries once per repeat.
        val lists = fragment.viewModel.wlinfoList.map {it.bssidtoString }.map { key ->
            fragment.deviceState.device.apInfo.wlinfos.filter {
                it.bssidtoString == key
            }
        }
        val ssidList = arrayListOf<Wlinfo>()
        lists.forEach { list -> ssidList.addAll(list) }

        fragment.progressDialog.dismissWithResume()
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.showSsidExitDialog(ssidList)
        }
    }
}
