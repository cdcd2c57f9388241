package jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup

import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity

class EasymeshSetUpActivity : SetUpGuideActivity() {
    companion object {
        const val DEFAULT_STEP = 0
    }
    override val navGraphId: Int = R.navigation.nav_wizard_easymesh_setup
    override val topLevelDestinationIds = setOf(R.id.EM0310_0000Fragment, R.id.EM0310_9999Fragment)
    /**
     * The 9999 page is both a top-level destination and one where the menu is hidden.
     */
    override val menuHiddenDestinationIds = setOf(R.id.EM0310_9999Fragment)
}
