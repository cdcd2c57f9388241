/*
 * Forwards text from the secondary DNS field: each string becomes an OnInputDnsSecondary event
 * that DnsSecondaryUpdate applies in a coroutine on the FragmentSeldeRix view model's scope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.DnsSecondaryUpdate
import app.selderix.SeldeRixViewModel
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.launch

class NameInputHandler (val settingsFragment: FragmentSeldeRix) : (String) -> Unit {

    override fun invoke(inputText: String) {
        val model = settingsFragment.viewModel
        model.viewModelScope.launch { DnsSecondaryUpdate(model, SeldeRixViewModel.OnInputDnsSecondary(inputText))() }
    }

}
