/*
 * Stores the secondary DNS text from the input event in state, leaving every other field
 * unchanged.
 */
package app.selderix

import kotlinx.coroutines.flow.update

internal class DnsSecondaryUpdate(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnInputDnsSecondary
) {
    operator fun invoke() {
        viewModel._state.update { it.copy(dnsSecondary = event.dnsSecondary) }
    }
}
