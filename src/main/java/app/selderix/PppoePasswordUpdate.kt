/*
 * Stores the typed PPPoE password in state; pppoePasswordModified is not touched here.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class PppoePasswordUpdate(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnInputPppoePassword
) {
    operator fun invoke() {
        viewModel._state.update { it.copy(pppoePassword = event.password) }
    }
}
