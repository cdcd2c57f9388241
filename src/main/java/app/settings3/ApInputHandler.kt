/*
 * Turns each string from a text callback into an OnSsidInput event and runs SsidInputConsumer with
 * it in a coroutine on the SSID settings view model's scope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.SsidInputConsumer
import app.selderix.SsidSettingsViewModel
import kotlinx.coroutines.launch

class ApInputHandler (val ssidFragment: SsidSettingsFragment) : (String) -> Unit {

    override fun invoke(inputText: String) {
        val model = ssidFragment.viewModel
        val event = SsidSettingsViewModel.OnSsidInput(inputText)
        model.viewModelScope.launch(block = SsidInputConsumer(model, event))
    }

}
