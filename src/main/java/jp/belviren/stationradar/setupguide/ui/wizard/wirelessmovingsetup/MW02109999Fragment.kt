/*
 * Shows the closing page. The layout is wrapped in a SetUpGuideBinding that lives from
 * onCreateView to onDestroyView, and onViewCreated attaches a ClickHandler taking this fragment to
 * the action button.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.wirelessmovingsetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.ClickHandler
import app.binding.SetUpGuideBinding
import app.common.BaseFragment
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonNativeLayout

/**
 * Closing page of the wireless moving setup: its button ends the wizard with RESULT_OK.
 */
class MW02109999Fragment : BaseFragment() {
    override val pageId: String get() = "0210-9999"

    @JvmField
    var binding: SetUpGuideBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_mw02109999, container, false)
        binding = SetUpGuideBinding(rootView as SetupGuideCommonNativeLayout, 6)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released with the view; the binding!! in onViewCreated relies on onCreateView having set
        // it first.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A plain click listener here, not the debounced one the intro page uses.
        binding!!.root.viewBinding.content.viewBinding.actionButton.setOnClickListener(ClickHandler(this, 6))
    }
}
