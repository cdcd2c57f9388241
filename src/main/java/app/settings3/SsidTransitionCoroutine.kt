package app.settings3

import androidx.lifecycle.withResumed
import jp.belviren.stationradar.MainActivity

/**
 * If the lifecycle is destroyed before reaching RESUMED, withResumed throws and the screen never
 * opens.
 */
internal suspend fun SsidSettingsFragment.transitionCompleteScreen(SSID: String, PASS: String) {
    // Opens the completion screen only once the fragment has reached the RESUMED state
    withResumed {
        openScreen(
            MainActivity.ListScreen.CompletedWifiSettings,
            MainActivity.Direction.LEFT, SSID, PASS
        )
    }
}
