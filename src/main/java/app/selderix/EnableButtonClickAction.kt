package app.selderix

import jp.belviren.ralbezo.JNIInterface.GuestportInfo

class EnableButtonClickAction(
    private val viewModel: GuestportSettingsViewModel
){
    suspend operator fun invoke(
        action: GuestportSettingsViewModel.OnClickEnableButton
    ) {
        var uiState: GuestportSettingsViewModel.MainPageUiState
        // Same compare-and-set retry as the other actions. Only the enable field changes, and no
        // navigation follows, so the page stays open.
        do {
            uiState = viewModel.state.value
        } while(
            !viewModel.state.compareAndSet(
                expect = uiState,
                update = uiState.copy(
                    enable = if(action.enabled) {
                        GuestportInfo.GuestportInfoEnable.ENABLE
                    } else {
                        GuestportInfo.GuestportInfoEnable.DISABLE
                    }
                )
            )
        )
    }
}
