/*
 * Saves the chosen subnet mask in state, then emits a back transition, so the state already holds
 * the mask when navigation starts.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class ManualSubnetMaskSelect(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnSelectManualSubnetMask
) {
    suspend operator fun invoke() {
        viewModel._state.update { it.copy(subnetMask = event.subnetMask) }
        viewModel.eventChannel.emit(SeldeRixViewModel.ViewEffect.TransitionPreviousPage)
    }
}
