/*
 * Forwards text from the PPPoE service field: each string is wrapped in an OnInputPppoeService
 * event, and PppoeServiceUpdate applies it in a coroutine launched on the FragmentSeldeRix view
 * model's scope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.SeldeRixViewModel
import app.selderix.PppoeServiceUpdate
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.launch

class SsidInputHandler (val settingsFragment: FragmentSeldeRix) : (String) -> Unit {
    
    override fun invoke(inputText: String) {
        val model = settingsFragment.viewModel
        val event = SeldeRixViewModel.OnInputPppoeService(inputText)
        model.viewModelScope.launch { PppoeServiceUpdate(model, event)() }
    }
}
