/*
 * Forwards each text it is invoked with to the guest-port settings view model as an OnSsidKeyInput
 * event.
 */
package app.settings3

import app.selderix.GuestportSettingsViewModel

class SearchLauncher(private val fragment: GuestportSettingsFragment) : Function1<String, Unit> {

    override fun invoke(text: String) {
        fragment.getViewModel().onEvent(GuestportSettingsViewModel.OnSsidKeyInput(text))
    }
}
