/*
 * Copies typed key text into SsidSettingsViewModel.state, and is shaped as a suspend
 * (CoroutineScope) -> Unit so it can be passed to launch as its block.
 */
package app.selderix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.getAndUpdate

class SsidKeyInputConsumer(
    private val viewModel: SsidSettingsViewModel,
    private val event: SsidSettingsViewModel.OnSsidKeyInput
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The key is stored as typed; the encryption mode's isValidKey judges it later, and only
        // in non-open modes.
        viewModel.state.getAndUpdate { it.copy(ssidKey = event.text) }
    }
}
