/*
 * A callback that passes a checked state to the view model's onChangeAllowIpv6Bridge, running it
 * in viewModelScope so it outlives the view.
 */
package app.settings3

import androidx.lifecycle.viewModelScope

class SwitchChangeHandler(
    private val fragment: FragmentIpv6Settings
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        fragment.viewModel.onChangeAllowIpv6Bridge(
            isChecked,
            coroutineScope = fragment.viewModel.viewModelScope
        )
    }
}
