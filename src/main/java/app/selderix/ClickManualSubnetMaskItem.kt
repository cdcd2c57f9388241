/*
 * Emits a view effect that opens subnet mask settings; state stays unchanged.
 */
package app.selderix

internal class ClickManualSubnetMaskItem(
    private val viewModel: SeldeRixViewModel
) {
    suspend operator fun invoke() {
        viewModel.eventChannel.emit(SeldeRixViewModel.ViewEffect.TransitionSubnetMaskSettings)
    }
}
