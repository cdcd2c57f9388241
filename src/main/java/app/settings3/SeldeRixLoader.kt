/*
 * Acts as a no-argument callback; each call launches a coroutine on the fragment's viewModelScope
 * that runs onClickManualSubnetMaskItem.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.launch

class SeldeRixLoader(private val target: FragmentSeldeRix) : Function0<Unit> {
    override fun invoke() {
        val viewModel = target.viewModel
        viewModel.viewModelScope.launch {
            viewModel.onClickManualSubnetMaskItem()
        }
    }
}
