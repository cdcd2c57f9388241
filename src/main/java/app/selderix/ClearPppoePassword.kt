package app.selderix

import kotlinx.coroutines.flow.update

internal class ClearPppoePassword(private val viewModel: SeldeRixViewModel) {
    operator fun invoke() {
        // Marks the stored password as replaced, so the row no longer shows it and the typed
        // pppoePassword is what gets sent; the pppoePassword text itself stays in state.
        viewModel._state.update { it.copy(pppoePasswordModified = true) }
    }
}
