/*
 * Emits SendSettings on the SSID view model's events, and accepts an event argument that it never
 * reads, so it can be built like the other consumers.
 */
package app.selderix

import kotlinx.coroutines.CoroutineScope

class SsidSaveButtonConsumer(
    private val viewModel: SsidSettingsViewModel,
    @Suppress("UNUSED_PARAMETER") event: Any? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.events.emit(SsidSettingsViewModel.SsidSettingsEvent.SendSettings)
    }
}
