/*
 * Shows a connection error alert whose single button hands the fragment and access point to
 * MultiActionClickListener with code 3. setCancelable(false) stops back presses and outside taps
 * from closing the dialog.
 */
package app.settings3

import androidx.appcompat.app.AlertDialog
import app.database.dao.AccessPoint
import app.restore.wizard.MultiActionClickListener
import jp.belviren.stationradar.R
import jp.belviren.stationradar.fragment.FragmentSeldeRix

internal suspend fun seldeRixErrorDialogCoroutine(seldeRix: FragmentSeldeRix, AP: AccessPoint) {
    val B = AlertDialog.Builder(seldeRix.requireContext())
    B.setTitle(seldeRix.getString(R.string.ap_connect_error_title))
    B.setMessage(seldeRix.getString(R.string.ap_connect_error_message))
    B.setPositiveButton(R.string.device_system, MultiActionClickListener(seldeRix, AP, 3))
    B.setCancelable(false)
    B.show()
}
