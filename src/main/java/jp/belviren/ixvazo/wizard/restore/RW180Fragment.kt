/*
 * Shows which router the restore will write to, and hands the single button's click to
 * ClickHandler. The label comes from the shared view model's selectedApInfo. When no router is
 * selected, the layout's own text stays.
 */
package jp.belviren.ixvazo.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.action.ClickHandler
import app.restore.wizard.RestoreWizardViewModel
import app.wizard.ScreenTrackingFragment
import format.MacAddressUtils
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.SingleButtonLayout

/**
 * Confirmation before the restore: names the router whose settings are replaced. The button
 * starts the restore (RW190).
 */
class RW180Fragment : ScreenTrackingFragment() {

    val viewModel: RestoreWizardViewModel by activityViewModels()

    override fun getScreenName(): String = "RW180"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rw180, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Example: product name "Router" and MAC bytes 00 11 22 33 44 55 give "Router (", then
        // formatMacAddress of "00:11:22:33:44:55", then ")".
        viewModel.selectedApInfo?.let { apInfo ->
            view.findViewById<TextView>(R.id.rw180_target).text =
                apInfo.productName + " (" + MacAddressUtils.formatMacAddress(apInfo.getLAN_macAddresstoString()) + ")"
        }
        (view as SingleButtonLayout).viewBinding.button.setOnClickListener(ClickHandler(this, 17))
    }
}
