/*
 * Handles a click on the encryption-mode section by sending the transition to the encryption-mode
 * settings page; the event argument is ignored.
 */
package app.selderix

import kotlinx.coroutines.CoroutineScope

class EncryptionModeSectionClickAction(
    private val viewModel: GuestportSettingsViewModel,
    @Suppress("UNUSED_PARAMETER") event: Any? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.send(GuestportSettingsViewModel.SettingsTransition.TransitionEncryptionModeSettings)
    }
}
