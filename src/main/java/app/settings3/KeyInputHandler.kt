/*
 * Forwards text from the primary DNS field: each string becomes an OnInputDnsPrimary event that
 * DnsPrimaryUpdate applies in a coroutine on the FragmentSeldeRix view model's scope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.DnsPrimaryUpdate
import app.selderix.SeldeRixViewModel
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.launch

class KeyInputHandler (val settingsFragment: FragmentSeldeRix) : (String) -> Unit {

    override fun invoke(inputText: String) {
        val model = settingsFragment.viewModel
        model.viewModelScope.launch { DnsPrimaryUpdate(model, SeldeRixViewModel.OnInputDnsPrimary(inputText))() }
    }
}
