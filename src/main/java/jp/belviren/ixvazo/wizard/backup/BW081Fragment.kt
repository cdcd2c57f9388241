/*
 * A two-button screen that keeps no state of its own. The back button goes to ViewClickHandler
 * with this fragment and 4, and the next button goes to ClickHandler with this fragment and 8.
 */
package jp.belviren.ixvazo.wizard.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.ClickHandler
import app.action.ViewClickHandler
import app.wizard.ScreenName
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.TwoButtonsLayout

/**
 * Suggests registering the product: one button opens the registration site, the other ends the
 * wizard with RESULT_OK.
 */
class BW081Fragment : ScreenTrackingFragment() {

    override fun getScreenName(): String = ScreenName.BW081.name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bw081, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires fragment_bw081 to inflate a TwoButtonsLayout at its root. The activity
        // lists this screen as top-level with the menu hidden.
        val binding = (view as TwoButtonsLayout).viewBinding
        binding.backButton.setOnClickListener(ViewClickHandler(this, 4))
        binding.nextButton.setOnClickListener(ClickHandler(this, 8))
    }
}
