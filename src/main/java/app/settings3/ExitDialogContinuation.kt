/*
 * Builds and shows, in one chained call, an alert with a discarded-changes title and message whose
 * only OK button passes the fragment and callback to MultiActionClickListener with the value 2.
 */
package app.settings3

import jp.belviren.stationradar.R

// onExit 時に表示するキャンセル不可のダイアログ
internal object ExitDialogContinuation {
  fun show(fragment: app.settings3.GuestportSettingsFragment, callback: app.database.dao.AccessPoint) {
    androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext())
      .setTitle(fragment.getString(R.string.changes_discarded))
      .setMessage(fragment.getString(R.string.changes_discarded_desc))
      .setPositiveButton(R.string.ok, app.restore.wizard.MultiActionClickListener(fragment, callback, 2))
      .setCancelable(false)
      .show()
  }
}
