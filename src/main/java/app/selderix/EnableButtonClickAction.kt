/*
 * Maps the enable button's boolean to ENABLE or DISABLE and stores it in the view model state;
 * unlike the item clicks, this sends no transition.
 */
package app.selderix

import kotlinx.coroutines.CoroutineScope
import jp.belviren.ralbezo.JNIInterface.GuestportInfo

class EnableButtonClickAction(
    private val viewModel: GuestportSettingsViewModel,
    private val action: GuestportSettingsViewModel.OnClickEnableButton
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        var uiState: GuestportSettingsViewModel.ViewModelState
        // Loops until the compare-and-set succeeds, rebuilding the copy from a fresh read each
        // time.
        do {
            uiState = viewModel.state.value
        } while(
            !viewModel.state.compareAndSet(
                expect = uiState,
                update = uiState.copy(
                    enable = if(action.state) {
                        GuestportInfo.GuestportInfoEnable.ENABLE
                    } else {
                        GuestportInfo.GuestportInfoEnable.DISABLE
                    }
                )
            )
        )
    }
}
