package app.selderix

import kotlinx.coroutines.flow.getAndUpdate

class SsidKeyInputConsumer(
    private val viewModel: SsidSettingsViewModel,
    private val event: SsidSettingsViewModel.OnSsidKeyInput
) {
    /**
     * The key is stored even in OPEN mode, but the change and validity checks ignore it there.
     */
    fun consume() {
        viewModel.state.getAndUpdate { it.copy(ssidKey = event.text) }
    }
}
