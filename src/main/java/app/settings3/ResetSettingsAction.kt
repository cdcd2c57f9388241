/*
 * No-argument callback: each call launches ClearPppoePassword with the FragmentSeldeRix view
 * model, on that model's coroutine scope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.ClearPppoePassword
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import kotlinx.coroutines.launch

class ResetSettingsAction (val settingsFragment: FragmentSeldeRix) : () -> Unit {
    override fun invoke() {
        val model = settingsFragment.viewModel
        model.viewModelScope.launch { ClearPppoePassword(model)() }
    }
}
