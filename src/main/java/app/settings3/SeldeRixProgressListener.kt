/*
 * Relays progress and completion callbacks from MainActivity to a FragmentSeldeRix. Progress
 * values go to the fragment's progress dialog on the main thread. Completion dismisses that dialog
 * and picks a follow-up coroutine by result code, and on success it first reloads the access point
 * from the database.
 */
package app.settings3

import androidx.lifecycle.lifecycleScope
import app.common.dismissWithResume
import app.database.dao.AccessPoint
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SeldeRixProgressListener(
    val settingsFragment: FragmentSeldeRix
) : MainActivity.ActivityCallback {

    override fun onProgress(progress: Int) {
        val fragment = this.settingsFragment
        // Work launched in lifecycleScope is cancelled once the fragment's lifecycle is destroyed,
        // so late updates are dropped.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            val progressDialog = fragment.progressDialog
            progressDialog.setProgress(progress)
        }
    }

    override fun onComplete(result: Bufpkt2.ResultCode) {
        val success = Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS
        val fragment = this.settingsFragment
        if (result != success) {
            fragment.progressDialog.dismissWithResume()
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                seldeRixExitCoroutine(fragment)
            }
            return
        }
        // Reload the access point from the database and store it back into the settings state
        val accessPoint: AccessPoint = fragment.mainActivity!!.apDatabase.getApDao()
            .findApByMac(fragment.deviceState.device.mac)
        fragment.deviceState.device = accessPoint
        fragment.progressDialog.dismissWithResume()
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            seldeRixErrorDialogCoroutine(fragment, accessPoint)
        }
    }
}
