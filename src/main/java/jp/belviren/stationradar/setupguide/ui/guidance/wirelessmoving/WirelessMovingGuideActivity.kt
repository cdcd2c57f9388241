/*
 * Configures the shared setup-guide activity for the wireless-moving guide: its nav graph,
 * 0210-0010 as sole top-level destination, and no menu-hidden destinations.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.wirelessmoving

import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity

class WirelessMovingGuideActivity : SetUpGuideActivity() {
    override fun getNavGraphId(): Int = R.navigation.nav_wireless_moving_guide
    override fun getTopLevelDestinationIds() = setOf(R.id.MW02100010Fragment)
    override fun getMenuHiddenDestinationIds(): Set<Int> = emptySet()
}
