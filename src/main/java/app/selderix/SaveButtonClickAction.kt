/*
 * A save click only sends the SendSettings transition; the state is untouched and the event
 * argument is ignored.
 */
package app.selderix

import kotlinx.coroutines.CoroutineScope

class SaveButtonClickAction(
    private val viewModel: GuestportSettingsViewModel,
    @Suppress("UNUSED_PARAMETER") event: Any? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.send(GuestportSettingsViewModel.SettingsTransition.SendSettings)
    }
}
