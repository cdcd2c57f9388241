/*
 * Builds the navigation action from IS01100050Fragment back to IS01000000Fragment, carrying the
 * isRetry flag.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import androidx.navigation.NavDirections
import jp.belviren.stationradar.setupguide.R

// Navigation Safe Args directions of IS01100050Fragment (is_9_9_9_9_graph).
public class IS01100050FragmentDirections private constructor() {
  private data class ActionIs01100050FragmentToIs01000000Fragment(
    public val isRetry: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_is01100050Fragment_to_is01000000Fragment

    /**
     * A new Bundle is built on each read; the destination must read the flag under the same key,
     * "isRetry".
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isRetry", this.isRetry)
        return result
      }
  }

  public companion object {
    /**
     * Leaving isRetry out sends false, and equal flags give equal directions.
     */
    public fun actionIs01100050FragmentToIs01000000Fragment(isRetry: Boolean = false): NavDirections =
        ActionIs01100050FragmentToIs01000000Fragment(isRetry)
  }
}
