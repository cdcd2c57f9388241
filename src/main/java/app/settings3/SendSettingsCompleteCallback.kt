package app.settings3

/**
 * Only forwards to showConfirmDialog and does no work itself.
 */
internal suspend fun FragmentIpv6Settings.SendSettingsCompleteCallback(): Unit {
    showConfirmDialog()
}
