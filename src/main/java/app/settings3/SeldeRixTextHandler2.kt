/*
 * Casts the received value to String and passes it to the fragment's view model as
 * OnInputPppoeUser; any other value, null included, makes the cast throw.
 */
package app.settings3

import app.selderix.SeldeRixViewModel
import jp.belviren.stationradar.fragment.FragmentSeldeRix

class SeldeRixTextHandler2 (
    private val settings: FragmentSeldeRix
) : (Any?) -> kotlin.Unit {
    override fun invoke(p1: Any?) {
        val userName = p1 as String
        settings.viewModel.onLoopOption(
            SeldeRixViewModel.OnInputPppoeUser(userName))
    }
}
