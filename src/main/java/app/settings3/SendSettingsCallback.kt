/*
 * Reports the progress and outcome of a settings send back to GuestportSettingsFragment. Progress
 * values go to the fragment's progress dialog on the main thread. On completion the dialog is
 * dismissed: a failed result shows the fragment's complete screen, and a successful one replaces
 * deviceState's device with the access point list entry for the same MAC and opens ExitAdvSettings
 * with it. sendDeviceSettings decides whether the connection monitor is stopped and the client
 * timeout is reset to 0 first.
 */
package app.settings3

import androidx.lifecycle.lifecycleScope
import app.common.dismissWithResume
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.RalbeZoClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SendSettingsCallback(
    private val target: GuestportSettingsFragment,
    private val sendDeviceSettings: Boolean
) : MainActivity.ActivityCallback {

    override fun onProgress(progress: Int) {
        val fragment = target
        // The dialog is a UI object, so the update is posted to Dispatchers.Main within the
        // fragment's lifecycle.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.progressDialog.setProgress(progress)
        }
    }

    override fun onComplete(resultCode: Bufpkt2.ResultCode) {
        // Runs before the result check, so the monitor stops and commandState goes back to 0 on
        // failure as well as on success.
        if (sendDeviceSettings) {
            target.mainActivity!!.connectionMonitor.stop()
            RalbeZoClient.getInstance().timeout = 0
        }

        if (resultCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            target.progressDialog.dismissWithResume()
            target.showCompleteScreen()
            return
        }

        // The list is read after the send, so the device stored and handed to the next screen is
        // the refreshed entry.
        val updatedAccessPoint = target.mainActivity!!.accessPointList.snapshot()[target.deviceState.device.mac]
        target.deviceState.device = updatedAccessPoint
        target.progressDialog.dismissWithResume()

        // Continue on the main thread with the refreshed device
        target.lifecycleScope.launch(Dispatchers.Main) {
            target.openScreen(
                MainActivity.ListScreen.ExitAdvSettings,
                MainActivity.Direction.RIGHT,
                updatedAccessPoint
            )
        }
    }
}
