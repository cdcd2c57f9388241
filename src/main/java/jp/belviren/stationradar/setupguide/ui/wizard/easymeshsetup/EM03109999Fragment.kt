/*
 * Shows the 0310-9999 easymesh setup screen as a native layout, attaches a plain, non-debounced
 * ClickHandler to its action button, and calls NavigationHelper.initSetup once the view exists.
 * The binding is held only from onCreateView to onDestroyView.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.ClickHandler
import app.binding.SetUpGuideBinding
import app.common.BaseFragment
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonNativeLayout
import netutil.NavigationHelper

class EM03109999Fragment : BaseFragment() {
    override val pageId: String get() = "0310-9999"

    @JvmField
    var binding: SetUpGuideBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_em03109999, container, false)
            ?: throw NullPointerException("rootView")
        // Throws ClassCastException if the layout root is not a SetupGuideCommonNativeLayout.
        val layout = rootView as SetupGuideCommonNativeLayout
        binding = SetUpGuideBinding(layout, 0)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.root.viewBinding.content.viewBinding.actionButton.setOnClickListener(ClickHandler(this, 0))
        // Runs on every view creation, so recreating or returning to this screen calls initSetup
        // again.
        NavigationHelper.initSetup(requireContext(), requireActivity())
    }
}
