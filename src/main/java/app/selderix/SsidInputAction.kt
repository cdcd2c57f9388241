package app.selderix

class SsidInputAction(
    private val viewModel: GuestportSettingsViewModel
){
    suspend operator fun invoke(
        action: GuestportSettingsViewModel.OnSsidInput
    ) {
        var uiState: GuestportSettingsViewModel.MainPageUiState
        // Stores the raw text on every input without validation; the retry keeps other fields'
        // edits.
        do {
            uiState = viewModel.state.value
        } while(
            !viewModel.state.compareAndSet(
                expect = uiState,
                update = uiState.copy(ssid = action.text)
            )
        )
    }
}
