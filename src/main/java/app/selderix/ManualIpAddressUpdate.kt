/*
 * Stores the manually entered IP address from the input event in the state's ipAddress field,
 * unvalidated.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class ManualIpAddressUpdate(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnInputManualIpAddress
) {
    operator fun invoke() {
        viewModel._state.update { it.copy(ipAddress = event.ipAddress) }
    }
}
