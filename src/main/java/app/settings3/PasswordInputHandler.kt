/*
 * Forwards text from the default gateway field: each string is wrapped in an OnInputDefaultGateway
 * event, and DefaultGatewayUpdate applies it in a coroutine launched on the FragmentSeldeRix view
 * model's scope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.DefaultGatewayUpdate
import app.selderix.SeldeRixViewModel
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.launch

class PasswordInputHandler (val settingsFragment: FragmentSeldeRix) : (String) -> Unit {

    override fun invoke(inputText: String) {
        val model = settingsFragment.viewModel
        val event = SeldeRixViewModel.OnInputDefaultGateway(inputText)
        model.viewModelScope.launch { DefaultGatewayUpdate(model, event)() }
    }
}
