package app.settings3

import jp.belviren.stationradar.fragment.FragmentSeldeRix

/**
 * This is identical to seldeRixRefreshCoroutine; both report the send as failed.
 */
internal suspend fun seldeRixExitCoroutine(seldeRix: FragmentSeldeRix) {
    seldeRix.showResetDialog()
}
