/*
 * Stores the IPv6 method carried by the selection event in the state, then emits a request to
 * return to the previous page.
 */
package app.selderix

import kotlinx.coroutines.flow.getAndUpdate

class Ipv6SelectMethodConsumer(private val viewModel: Ipv6SettingsViewModel, private val event: Ipv6SettingsViewModel.OnSelectMethod) {

    suspend fun consume() {
        // The state is written before the navigation event, so stateFlow already holds the new
        // method when TransitionPreviousPage is emitted; the old value returned by getAndUpdate is
        // ignored.
        viewModel.stateFlow.getAndUpdate { it.copy(method = event.method) }
        viewModel.eventChannel.emit(Ipv6SettingsViewModel.NavigationEvent.TransitionPreviousPage)
    }
}
