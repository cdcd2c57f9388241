/*
 * Turns each string from the key field's callback into an OnSsidKeyInput event and runs
 * SsidKeyInputConsumer with it in a coroutine on the SSID settings view model's scope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.SsidKeyInputConsumer
import app.selderix.SsidSettingsViewModel
import kotlinx.coroutines.launch

class SecurityInputHandler (val ssidFragment: SsidSettingsFragment) : (String) -> Unit {

    override fun invoke(inputText: String) {
        val model   = ssidFragment.viewModel
        val event   = SsidSettingsViewModel.OnSsidKeyInput(inputText)
        model.viewModelScope.launch(block = SsidKeyInputConsumer(model, event))
    }
}
