/*
 * Shows a single-button screen of the stop wizard whose button is wired to a ClickHandler; the
 * StopViewModel is shared with the activity, so later screens see the same state.
 */
package jp.belviren.ixvazo.wizard.stop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.action.ClickHandler
import app.binding.RW160ContentBinding
import app.stop.StopViewModel
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.SingleButtonLayout

class SW010Fragment : ScreenTrackingFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: RW160ContentBinding? = null
    val viewModel: StopViewModel by activityViewModels()
    override fun getScreenName(): String = "SW010"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_stop_10_fanclub, container, false)
        // The inflated root must be a SingleButtonLayout, or this cast throws.
        binding = (view as SingleButtonLayout).viewBinding
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set by onCreateView just before this call.
        val b = binding!!
        b.button.setOnClickListener(ClickHandler(this, 18))
    }

    companion object {
        const val INITIAL_STEP = 0

        init {
            // Resolves the fragment's class name when the class is first loaded.
            SW010Fragment::class.simpleName
        }
    }
}
