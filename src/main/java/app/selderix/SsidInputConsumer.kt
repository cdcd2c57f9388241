package app.selderix

import kotlinx.coroutines.flow.getAndUpdate

class SsidInputConsumer(
    private val viewModel: SsidSettingsViewModel,
    private val event: SsidSettingsViewModel.OnSsidInput
) {
    /**
     * A StateFlow update never suspends. An equal state causes no new emission.
     */
    fun consume() {
        viewModel.state.getAndUpdate { it.copy(ssid = event.text) }
    }
}
