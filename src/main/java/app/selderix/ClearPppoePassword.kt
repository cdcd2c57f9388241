package app.selderix

import kotlinx.coroutines.flow.update

internal class ClearPppoePassword(private val viewModel: SeldeRixViewModel) {
    operator fun invoke() {
        // Clears only pppoePasswordState; the pppoePassword text itself stays in state.
        viewModel._state.update { it.copy(pppoePasswordState = null) }
    }
}
