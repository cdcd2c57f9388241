package app.settings3

import jp.belviren.stationradar.fragment.FragmentSeldeRix

/**
 * Only delegates to showResetDialog; nothing else happens here.
 */
internal fun FragmentSeldeRix.applySettings() {
    showResetDialog()
}
