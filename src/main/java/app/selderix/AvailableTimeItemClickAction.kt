/*
 * Stores the clicked item's time in the view model state, then sends a transition back to the
 * previous page.
 */
package app.selderix

import kotlinx.coroutines.CoroutineScope

class AvailableTimeItemClickAction(
    private val viewModel: GuestportSettingsViewModel,
    private val item: GuestportSettingsViewModel.OnClickAvailableTimeItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        var uiState: GuestportSettingsViewModel.ViewModelState
        // Retries with a fresh read whenever another writer changed the state first, so concurrent
        // updates are not lost.
        do {
            uiState = viewModel.state.value
        } while(
            !viewModel.state.compareAndSet(
                expect = uiState,
                update = uiState.copy(availableTime = item.time)
            )
        )
        viewModel.eventChannel.send(GuestportSettingsViewModel.SettingsTransition.TransitionPreviousPage)
    }
}
