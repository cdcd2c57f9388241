/*
 * Emits a view effect that opens method settings; state stays unchanged.
 */
package app.selderix

internal class ClickMethodItem(
    private val viewModel: SeldeRixViewModel
) {
    suspend operator fun invoke() {
        viewModel.eventChannel.emit(SeldeRixViewModel.ViewEffect.TransitionMethodSettings)
    }
}
