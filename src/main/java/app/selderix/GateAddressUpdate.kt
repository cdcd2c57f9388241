/*
 * Stores the gateAddress text from the input event in state; other fields keep their values.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class GateAddressUpdate(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnInputGateAddress
) {
    operator fun invoke() {
        viewModel._state.update { it.copy(gateAddress = event.gateAddress) }
    }
}
