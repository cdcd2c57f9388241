/*
 * Emits the navigation event that opens the IPv6 method settings page on the view model's
 * eventChannel.
 */
package app.selderix

class Ipv6ClickMethodItemConsumer(
    private val viewModel: Ipv6SettingsViewModel
) {
    suspend fun consume() {
        viewModel.eventChannel.emit(Ipv6SettingsViewModel.NavigationEvent.TransitionMethodSettings)
    }
}
