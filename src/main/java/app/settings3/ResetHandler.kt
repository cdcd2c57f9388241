/*
 * A no-argument callback that calls the fragment view model's onClickMethodItem inside
 * viewModelScope.
 */
package app.settings3

import androidx.lifecycle.viewModelScope

class ResetHandler(
    private val fragment: FragmentIpv6Settings
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.onClickMethodItem(
            coroutineScope = fragment.viewModel.viewModelScope
        )
    }
}
