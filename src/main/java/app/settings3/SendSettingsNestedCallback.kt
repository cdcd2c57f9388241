package app.settings3

/**
 * Same as the completion callback: only calls onSendDeviceSettingsFinished.
 */
internal suspend fun FragmentIpv6Settings.SendSettingsNestedCallback(): Unit {
    onSendDeviceSettingsFinished()
}
