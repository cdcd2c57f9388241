/*
 * Waits 250 milliseconds in the calling coroutine, then navigates the held fragment along the
 * IS0000_0001 to IS0000_0002 action, which needs the current destination to offer that action.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.newsetup

import jp.belviren.stationradar.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import netutil.NavigationHelper

class DelayedSecondNavigation(private val fragment: IS00000000Fragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(250)
        NavigationHelper.findNavController(fragment).navigate(R.id.action_IS0000_0001_to_IS0000_0002, null)
    }
}
