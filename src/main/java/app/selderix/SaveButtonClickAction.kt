package app.selderix

class SaveButtonClickAction(
    private val viewModel: GuestportSettingsViewModel
){
    suspend operator fun invoke() {
        // Carries no payload; the edits from the other actions are held in viewModel.state.
        viewModel.eventChannel.send(GuestportSettingsViewModel.SettingsTransition.SendSettings)
    }
}
