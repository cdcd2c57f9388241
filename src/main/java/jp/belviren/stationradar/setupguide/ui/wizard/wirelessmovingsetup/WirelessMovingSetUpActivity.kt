/*
 * Supplies its navigation graph and destination sets to the SetUpGuideActivity base; everything
 * else comes from there.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.wirelessmovingsetup

import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity

/**
 * Setup wizard for moving the wireless settings of an old router to a new one: an intro page that
 * opens the wireless moving guide, and a closing page.
 */
class WirelessMovingSetUpActivity : SetUpGuideActivity() {
    override fun getNavGraphId(): Int = R.navigation.nav_wizard_wireless_moving_setup

    /**
     * Both pages are top-level; the closing page hides the cancel menu.
     */
    override fun getTopLevelDestinationIds() = setOf(R.id.MW0210_0000Fragment, R.id.MW0210_9999Fragment)

    /**
     * Only the closing page is listed; the intro page keeps the menu.
     */
    override fun getMenuHiddenDestinationIds() = setOf(R.id.MW0210_9999Fragment)
}
