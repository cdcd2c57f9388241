package app.selderix

class EncryptionModeItemClickAction(
    private val viewModel: GuestportSettingsViewModel
){
    suspend operator fun invoke(
        item: GuestportSettingsViewModel.OnClickEncryptionModeItem
    ) {
        var uiState: GuestportSettingsViewModel.MainPageUiState
        // Retries if state changed between read and write, so concurrent edits to other fields
        // survive.
        do {
            uiState = viewModel.state.value
        } while(
            !viewModel.state.compareAndSet(
                expect = uiState,
                update = uiState.copy(encryptionMode = item.encryptionMode)
            )
        )
        // Navigate back only after the chosen mode is stored.
        viewModel.eventChannel.send(GuestportSettingsViewModel.SettingsTransition.TransitionPreviousPage)
    }
}
