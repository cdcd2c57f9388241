/*
 * Gives the one action from IS01100070Fragment to IS01000040Fragment as an action-only direction.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.belviren.stationradar.setupguide.R

// Navigation Safe Args directions of IS01100070Fragment (is_9_9_9_9_graph).
public class IS01100070FragmentDirections private constructor() {
  public companion object {
    /**
     * ActionOnlyNavDirections carries the action id and no arguments.
     */
    public fun actionIs01100070FragmentToIs01000040Fragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_is01100070Fragment_to_is01000040Fragment)
  }
}
