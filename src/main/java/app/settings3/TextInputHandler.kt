/*
 * Forwards each text value it is invoked with to the fragment's view model as an SSID input event.
 */
package app.settings3

import app.selderix.GuestportSettingsViewModel

class TextInputHandler(private val target: GuestportSettingsFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        val viewModel = target.getViewModel()
        val event = GuestportSettingsViewModel.OnSsidInput(text)
        viewModel.onEvent(event)
    }
}
