/*
 * Stores the PPPoE user name from the input event in state; other fields are kept.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class PppoeUserUpdate(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnInputPppoeUser
) {
    operator fun invoke() {
        viewModel._state.update { it.copy(pppoeUser = event.user) }
    }
}
