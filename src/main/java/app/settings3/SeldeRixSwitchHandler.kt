/*
 * Casts the received value to Boolean and passes it to the fragment's view model as OnChangeAls;
 * any other value, null included, makes the cast throw.
 */
package app.settings3

import app.selderix.SeldeRixViewModel
import jp.belviren.stationradar.fragment.FragmentSeldeRix

class SeldeRixSwitchHandler(
    private val settings: FragmentSeldeRix
) : (Any?) -> kotlin.Unit {
    override fun invoke(p1: Any?) {
        val isChecked = p1 as Boolean
        settings.viewModel.onLoopOption(
            SeldeRixViewModel.OnChangeAls(isChecked))
    }
}
