/*
 * Stores the default gateway text from the input event in state through an atomic update of that
 * one field.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class DefaultGatewayUpdate(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnInputDefaultGateway
) {
    operator fun invoke() {
        viewModel._state.update { it.copy(defaultGateway = event.defaultGateway) }
    }
}
