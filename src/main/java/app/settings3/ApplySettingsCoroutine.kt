package app.settings3

import jp.belviren.stationradar.fragment.FragmentSeldeRix

/**
 * Only delegates to completeSettings; nothing else happens here.
 */
internal fun FragmentSeldeRix.applySettings() {
    completeSettings()
}
