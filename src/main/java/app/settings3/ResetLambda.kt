/*
 * No-argument callback: each call launches ClickMethodItem with the FragmentSeldeRix view model,
 * on that model's coroutine scope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.ClickMethodItem
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.launch

class ResetLambda (val settingsFragment: FragmentSeldeRix) : () -> Unit {

    override fun invoke() {
        val model = settingsFragment.viewModel
        model.viewModelScope.launch { ClickMethodItem(model)() }
    }
}
