/*
 * Gives the one action out of IS05000120Fragment as an action-only direction with no arguments.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.belviren.stationradar.setupguide.R

// Navigation Safe Args directions of IS05000120Fragment (is_9_9_9_9_graph).
public class IS05000120FragmentDirections private constructor() {
  public companion object {
    /**
     * Each call builds a new direction object.
     */
    public fun actionIs0500012ToIs05000900(): NavDirections =
        ActionOnlyNavDirections(R.id.action_is0500012_to_is05000900)
  }
}
