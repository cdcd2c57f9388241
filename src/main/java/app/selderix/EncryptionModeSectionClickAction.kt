package app.selderix

class EncryptionModeSectionClickAction(
    private val viewModel: GuestportSettingsViewModel
){
    suspend operator fun invoke() {
        // Navigation only; state changes once a mode is picked.
        viewModel.eventChannel.send(GuestportSettingsViewModel.SettingsTransition.TransitionEncryptionModeSettings)
    }
}
