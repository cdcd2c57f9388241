/*
 * Shows the stop wizard's last screen and hands the click of its one button to ClickHandler. The
 * layout root must be a SingleButtonLayout, or the cast in onViewCreated throws.
 */
package jp.belviren.ixvazo.wizard.stop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.ClickHandler
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.SingleButtonLayout

/**
 * The service is stopped. The button ends the wizard with RESULT_OK.
 */
class SW030Fragment : ScreenTrackingFragment() {

    override fun getScreenName(): String = "SW030"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_stop_30, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as SingleButtonLayout).viewBinding.button.setOnClickListener(ClickHandler(this, 19))
    }
}
