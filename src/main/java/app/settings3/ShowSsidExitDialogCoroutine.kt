/*
 * Shows a completion dialog that cannot be cancelled, whose only button passes the fragment, the
 * given Wlinfo list and mode 4 to LaunchClickListener, so closing it goes through that listener.
 */
package app.settings3

import androidx.appcompat.app.AlertDialog
import app.restore.wizard.LaunchClickListener
import jp.belviren.ralbezo.JNIInterface.Wlinfo
import jp.belviren.stationradar.R
import java.util.ArrayList

internal fun SsidSettingsFragment.showSsidExitDialog(ssidListBeforeModified: ArrayList<Wlinfo>) {
    AlertDialog.Builder(requireContext()).let {
        with(it) {
            setTitle(getString(R.string.dialog_title_update_ssid_completed))
            setMessage(getString(R.string.default_submission_message))
            setPositiveButton(
                R.string.default_yes,
                LaunchClickListener(this@showSsidExitDialog, ssidListBeforeModified, 4)
            )
            setCancelable(false)
        }
    }.show()
}
