/*
 * Copies the text from an SSID input event into the state's ssid field and sends no transition.
 */
package app.selderix

import kotlinx.coroutines.CoroutineScope

class SsidInputAction(
    private val viewModel: GuestportSettingsViewModel,
    private val action: GuestportSettingsViewModel.OnSsidInput
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        var uiState: GuestportSettingsViewModel.ViewModelState
        // Retries until the compare-and-set succeeds, so typing cannot overwrite fields that
        // another action changed in the meantime.
        do {
            uiState = viewModel.state.value
        } while(
            !viewModel.state.compareAndSet(
                expect = uiState,
                update = uiState.copy(ssid = action.text)
            )
        )
    }
}
