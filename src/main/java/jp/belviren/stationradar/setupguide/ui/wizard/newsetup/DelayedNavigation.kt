/*
 * Waits 250 milliseconds in the calling coroutine, then navigates from the held fragment along the
 * IS0000_0000 to IS0000_0001 action.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.newsetup

import jp.belviren.stationradar.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import netutil.NavigationHelper

class DelayedNavigation(private val fragment: IS00000000Fragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(250)
        NavigationHelper.findNavController(fragment).navigate(R.id.action_IS0000_0000_to_IS0000_0001, null)
    }
}
