package app.selderix

class AvailableTimeItemClickAction(
    private val viewModel: GuestportSettingsViewModel
){
    suspend operator fun invoke(
        item: GuestportSettingsViewModel.OnClickAvailableTimeItem
    ) {
        var uiState: GuestportSettingsViewModel.MainPageUiState
        // Retries if state changed between read and write, so concurrent edits to other fields
        // survive.
        do {
            uiState = viewModel.state.value
        } while(
            !viewModel.state.compareAndSet(
                expect = uiState,
                update = uiState.copy(availableTime = item.availableTime)
            )
        )
        // Navigate back only after the chosen time is stored.
        viewModel.eventChannel.send(GuestportSettingsViewModel.SettingsTransition.TransitionPreviousPage)
    }
}
