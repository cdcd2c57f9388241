/*
 * Saves the clicked encryption mode into the view model state, then sends a transition to the
 * previous page.
 */
package app.selderix

import kotlinx.coroutines.CoroutineScope

class EncryptionModeItemClickAction(
    private val viewModel: GuestportSettingsViewModel,
    private val item: GuestportSettingsViewModel.OnClickEncryptionModeItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        var uiState: GuestportSettingsViewModel.ViewModelState
        do {
            uiState = viewModel.state.value
        } while(
            !viewModel.state.compareAndSet(
                expect = uiState,
                update = uiState.copy(encryptionMode = item.encryptionMode)
            )
        )
        // This is sent only after the loop has committed the new mode, so the state already holds
        // it when the transition is sent.
        viewModel.eventChannel.send(GuestportSettingsViewModel.SettingsTransition.TransitionPreviousPage)
    }
}
