/*
 * Saves the chosen method in state, then emits a back transition, so the state already holds the
 * method when navigation starts.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class MethodSelect(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnSelectMethod
) {
    suspend operator fun invoke() {
        viewModel._state.update {
            it.copy(method = event.method)
        }
        viewModel.eventChannel.emit(SeldeRixViewModel.ViewEffect.TransitionPreviousPage)
    }
}
