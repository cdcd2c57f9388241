/*
 * Supplies the shared setup-guide activity with the easy-mesh navigation graph, its one top-level
 * destination, and one destination, EM03100080Fragment, whose menu is hidden.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.easymesh

import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity

class EasymeshGuideActivity : SetUpGuideActivity() {
    override fun getMenuHiddenDestinationIds(): Set<Int> =
        setOf(
            R.id.EM03100080Fragment
        )
    override fun getNavGraphId(): Int =
        R.navigation.setup_guide_nav_graph_em03

    override fun getTopLevelDestinationIds(): Set<Int> =
        setOf(R.id.EM0310strings)
}
