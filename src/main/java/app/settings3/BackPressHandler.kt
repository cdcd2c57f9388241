/*
 * When invoked, fetches the fragment's view model and sends it the encryption-mode section click
 * event.
 */
package app.settings3

import app.selderix.GuestportSettingsViewModel

class BackPressHandler(private val target: GuestportSettingsFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = target.getViewModel()
        val event = GuestportSettingsViewModel.OnClickEncryptionModeSection
        viewModel.onEvent(event)
    }
}
