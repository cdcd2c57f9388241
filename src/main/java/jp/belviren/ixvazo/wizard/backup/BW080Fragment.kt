/*
 * Closing screen of the backup. The activity lists it as a top-level destination with the menu
 * hidden. The button's handling lives in ClickHandler, which receives this fragment and 7.
 */
package jp.belviren.ixvazo.wizard.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.ClickHandler
import app.wizard.ScreenName
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.SingleButtonLayout

/**
 * The backup is set up. The button goes on to the product registration notice (BW081).
 */
class BW080Fragment : ScreenTrackingFragment() {

    override fun getScreenName(): String = ScreenName.BW080.name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bw080, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast requires fragment_bw080 to inflate a SingleButtonLayout at its root.
        super.onViewCreated(view, savedInstanceState)
        (view as SingleButtonLayout).viewBinding.button.setOnClickListener(ClickHandler(this, 7))
    }
}
