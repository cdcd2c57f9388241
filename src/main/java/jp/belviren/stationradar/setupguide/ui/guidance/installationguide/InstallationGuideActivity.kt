/*
 * Supplies the shared setup-guide base with the installation-guide navigation graph, one top-level
 * destination and one destination that hides the menu, and SG00110050Fragment finishes it with
 * RESULT_OK.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.installationguide

import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity

class InstallationGuideActivity : SetUpGuideActivity() {
    override fun getMenuHiddenDestinationIds(): Set<Int> =
        setOf(
            R.id.aikatsugazou1fragments,
        )
    override fun getNavGraphId(): Int =
        R.navigation.setup_guide_nav_graph_sg0011

    override fun getTopLevelDestinationIds(): Set<Int> =
        setOf(R.id.Strings)
}
