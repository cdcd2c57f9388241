/*
 * Forwards text entered into a field to the fragment's view model as an OnInputManualIpAddress
 * event, sent from a coroutine on viewModelScope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.SeldeRixViewModel
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.launch

class SeldeRixFieldHandler(private val target: FragmentSeldeRix) :
    Function1<String, Unit> {
    override fun invoke(text: String) {
        val viewModel = target.viewModel
        val event = SeldeRixViewModel.OnInputManualIpAddress(text)
        viewModel.viewModelScope.launch {
            viewModel.onEvent(event)
        }
    }
}
