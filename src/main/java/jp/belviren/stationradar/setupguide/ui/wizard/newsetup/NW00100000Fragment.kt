/*
 * Shows the 0010-0000 screen as a native layout, sets the host activity's progress to 0, and puts
 * a ClickHandler on its action button. The binding is held only between onCreateView and
 * onDestroyView.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.newsetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.ClickHandler
import app.binding.SetUpGuideBinding
import app.common.BaseFragment
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonNativeLayout

class NW00100000Fragment : BaseFragment() {
    override val pageId: String get() = "0010-0000"

    @JvmField
    var binding: SetUpGuideBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_nw00100000, container, false)
            ?: throw NullPointerException("rootView")
        // Throws ClassCastException if the inflated root is not a SetupGuideCommonNativeLayout.
        binding = SetUpGuideBinding(rootView as SetupGuideCommonNativeLayout, 3)
        (requireActivity() as? NewSetUpActivity)?.updateProgress(0)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.root.viewBinding.content.viewBinding.actionButton.setOnClickListener(ClickHandler(this, 2))
    }
}
