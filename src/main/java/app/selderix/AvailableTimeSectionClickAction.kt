package app.selderix

class AvailableTimeSectionClickAction(
    private val viewModel: GuestportSettingsViewModel
){
    suspend operator fun invoke() {
        // Navigation only; state changes once an item is picked.
        viewModel.eventChannel.send(GuestportSettingsViewModel.SettingsTransition.TransitionAvailableTimeSettings)
    }
}
