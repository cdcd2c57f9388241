/*
 * Emits SendSettings on the IPv6 view model's eventChannel when the save button is pressed.
 */
package app.selderix

class Ipv6SaveButtonConsumer(
    private val viewModel: Ipv6SettingsViewModel,
) {
    suspend fun consume() {
        viewModel.eventChannel.emit(Ipv6SettingsViewModel.NavigationEvent.SendSettings)
    }
}
