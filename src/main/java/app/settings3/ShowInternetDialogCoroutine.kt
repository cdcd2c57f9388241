package app.settings3

import androidx.appcompat.app.AlertDialog
import jp.belviren.stationradar.R
import jp.belviren.stationradar.fragment.FragmentSeldeRix

/**
 * Shows and returns a non-cancelable dialog whose only exit is the Yes button, which goes to
 * NavigationClickListener with mode 1.
 */
internal fun FragmentSeldeRix.showInternetDialog(): AlertDialog {
    return AlertDialog.Builder(requireContext())
        .apply {
            setTitle(getString(R.string.title_alert_progress_ip_type))
            setMessage(getString(R.string.default_submission_message))
            setPositiveButton(R.string.default_yes, NavigationClickListener(this@showInternetDialog, 1))
            setCancelable(false)
        }
        .show()
}
