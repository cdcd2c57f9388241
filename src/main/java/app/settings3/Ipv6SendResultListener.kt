/*
 * Handles the outcome of sending IPv6 settings for a FragmentIpv6Settings page. On failure it
 * dismisses the progress dialog and shows the fragment's confirm dialog. On success it reloads the
 * device from the AP database by MAC into the fragment's device state, then shows a non-cancelable
 * saved dialog whose OK listener gets the refreshed device. Progress updates are forwarded to the
 * same progress dialog, with UI calls posted to the main thread.
 */
package app.settings3

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.common.dismissWithResume
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.restore.wizard.MultiActionClickListener

/**
 * Implementation of ActivityCallback.
 * Handle result of send settings by progress dialog.
 */
class Ipv6SendResultListener(
    private val fragment: FragmentIpv6Settings
) : MainActivity.ActivityCallback {
    override fun onSendResult(errorCode: ResultCode) {
        if (errorCode != ResultCode.BUFPKT2_ERROR_SUCCESS) {
            fragment.progressDialog.dismissWithResume()
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.showConfirmDialog()
            }
            return
        }
        // The database lookup runs on the calling thread before any UI step, so the saved dialog's
        // listener receives the refreshed device.
        val db = fragment.mainActivity!!.apDatabase
        val dao = db.getApDao()
        val newDevice = dao.findApByMac(fragment.deviceState.device.mac)
        fragment.deviceState.device = newDevice

        fragment.progressDialog.dismissWithResume()
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            val builder = AlertDialog.Builder(fragment.requireContext())
            builder.setTitle(fragment.getString(R.string.ipv6_saved_title))
                .setMessage(fragment.getString(R.string.ipv6_saved_message))
                .setPositiveButton(R.string.dialog_ok, MultiActionClickListener(fragment, newDevice, 4))
                .setCancelable(false)
            builder.show()
        }
    }

    /**
     * Posted to Main so the progress dialog is only updated from the main thread.
     */
    override fun onProgress(progressMax: Int) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.progressDialog.setProgress(progressMax)
        }
    }
}
