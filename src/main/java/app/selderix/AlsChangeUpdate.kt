/*
 * Turns the boolean als flag of an OnChangeAls event into the WanIpv4Als enum and stores it in
 * state.
 */
package app.selderix

import jp.belviren.ralbezo.JNIInterface.WanIpv4
import kotlinx.coroutines.flow.update

internal class AlsChangeUpdate(
    private val viewModel: SeldeRixViewModel,
    private val event: SeldeRixViewModel.OnChangeAls
) {
    operator fun invoke() {
        viewModel._state.update {
            it.copy(
                als = if (event.als) WanIpv4.WanIpv4Als.ENABLE else WanIpv4.WanIpv4Als.DISABLE
            )
        }
    }
}
