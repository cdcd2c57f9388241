package app.settings3

import jp.belviren.stationradar.fragment.FragmentSeldeRix

internal suspend fun seldeRixRefreshCoroutine(seldeRix: FragmentSeldeRix) {
    // This is the same call as seldeRixExitCoroutine, so both end in the send-failed
    // handling.
    seldeRix.showResetDialog()
}
