/*
 * Stores the primary DNS text from the input event in state, leaving every other field unchanged.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class DnsPrimaryUpdate(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnInputDnsPrimary
) {
    operator fun invoke() {
        viewModel._state.update { it.copy(dnsPrimary = event.dnsPrimary) }
    }
}
