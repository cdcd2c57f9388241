/*
 * Stores the PPPoE service text from the input event in state; other fields are kept.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class PppoeServiceUpdate(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnInputPppoeService
) {
    operator fun invoke() {
        viewModel._state.update { it.copy(pppoeService = event.service) }
    }
}
