/*
 * Configures the shared setup-guide activity for easymesh setup: both EM0310 screens are top-level
 * destinations, and the 9999 screen also hides the menu.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup

import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity

class EasymeshSetUpActivity : SetUpGuideActivity() {
    companion object {
        const val DEFAULT_STEP = 0
    }
    override fun getNavGraphId(): Int = R.navigation.nav_wizard_easymesh_setup
    override fun getTopLevelDestinationIds() = setOf(R.id.EM0310_0000Fragment, R.id.EM0310_9999Fragment)
    override fun getMenuHiddenDestinationIds() = setOf(R.id.EM0310_9999Fragment)
}
