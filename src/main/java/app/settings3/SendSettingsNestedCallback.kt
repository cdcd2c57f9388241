package app.settings3

/**
 * Same as the completion callback: only calls showConfirmDialog.
 */
internal suspend fun FragmentIpv6Settings.SendSettingsNestedCallback(): Unit {
    showConfirmDialog()
}
