/*
 * Copies typed SSID text into SsidSettingsViewModel.state, and is shaped as a suspend
 * (CoroutineScope) -> Unit so it can be passed to launch as its block.
 */
package app.selderix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.getAndUpdate

class SsidInputConsumer(
    private val viewModel: SsidSettingsViewModel,
    private val event: SsidSettingsViewModel.OnSsidInput
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The text is stored as typed; emptiness is judged later by isValid.
        viewModel.state.getAndUpdate { it.copy(ssid = event.text) }
    }
}
