/*
 * Adapts a boolean toggle into a view-model action: each call wraps the value in
 * OnClickEnableButton and launches EnableButtonClickAction in the view model's coroutine scope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.selderix.EnableButtonClickAction
import app.selderix.GuestportSettingsViewModel
import kotlinx.coroutines.launch

public class EnabledChangeHandler(private val fragment: GuestportSettingsFragment):
    Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        val viewModel = fragment.getViewModel()
        val action = GuestportSettingsViewModel.OnClickEnableButton(enabled)
        viewModel.viewModelScope.launch(block = EnableButtonClickAction(viewModel, action))
    }
}
