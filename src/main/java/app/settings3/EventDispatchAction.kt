/*
 * When invoked, fetches the fragment's view model and sends it the available-time section click
 * event.
 */
package app.settings3

import app.selderix.GuestportSettingsViewModel

class EventDispatchAction(private val target: GuestportSettingsFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = target.getViewModel()
        val event = GuestportSettingsViewModel.OnClickAvailableTimeSection
        viewModel.onEvent(event)
    }
}
