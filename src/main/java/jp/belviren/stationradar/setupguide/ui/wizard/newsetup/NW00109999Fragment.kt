/*
 * Shows the last setup guide page, reporting progress 100 to a NewSetUpActivity host. Once the
 * view exists, it wires the action button and calls NavigationHelper.initSetup with the context
 * and activity.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.newsetup

import app.action.ClickHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.BaseFragment
import databinding.SetUpGuideNativeBinding
import netutil.NavigationHelper

class NW00109999Fragment : BaseFragment() {

    var binding: SetUpGuideNativeBinding? = null

    /**
     * Returns this page's fixed ID.
     */
    override val pageId: String
        get() = "0010-9999"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SetUpGuideNativeBinding.inflate(inflater, container, false)
        (requireActivity() as? NewSetUpActivity)?.updateProgress(100)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The action button sits two bindings deep, under root and then content.
        binding!!.root.viewBinding.content.viewBinding.actionButton.setOnClickListener(ClickHandler(this, 3))
        NavigationHelper.initSetup(requireContext(), requireActivity())
    }
}
