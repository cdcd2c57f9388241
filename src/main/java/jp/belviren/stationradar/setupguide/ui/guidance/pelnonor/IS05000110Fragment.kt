/*
 * Shows a guidance screen made of a one-row notice list and a Next button. onCreateView inflates
 * fragment_is05000110 and wraps its root in a GuidanceLayoutBinding. onViewCreated reads that
 * binding to fill the list and attach a ViewClickListener, and onDestroyView clears it, so view
 * access is limited to that span.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import app.ui2.GuidanceInfoAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DividerItemDecoration
import app.common.BaseFragment
import app.settings3.ViewClickListener
import app.databinding.GuidanceLayoutBinding
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout

class IS05000110Fragment : BaseFragment() {
    override val pageId: String get() = "5500-0110"

    /**
     * Resolved lazily from the activity's ViewModelStore, so it is the same instance the other
     * activity-scoped screens of this package receive.
     */
    private val viewModel: PelnoNorViewModel by activityViewModels()

    private var binding: GuidanceLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_is05000110, container, false)
            ?: throw NullPointerException("rootView")
        // Throws ClassCastException unless the root of fragment_is05000110 is a
        // SetupGuideCommonCLayout.
        val layout = view as SetupGuideCommonCLayout
        binding = GuidanceLayoutBinding(layout, 3)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means any later binding!! read fails fast instead of touching
        // a destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dividerItemDecoration = DividerItemDecoration(requireContext())

        val guidanceInfoAdapter = GuidanceInfoAdapter(
            listOf(
                GuidanceInfoAdapter.GuidanceInfoItem(
                    getString(R.string.is05_MR_ETJP_common_Internet_4),
                    GuidanceInfoAdapter.GuidanceInfoItem.GuidanceIconType.Ng
                )
            )
        )

        binding!!.commonLayout.viewBinding.linearLayoutOur.apply {
            // A fixed size fits because the one-item adapter is not changed after it is set here.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = guidanceInfoAdapter
            addItemDecoration(dividerItemDecoration)
        }

        // Next passes this fragment and 11 to ViewClickListener, which handles the click.
        binding!!.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnNext.setOnClickListener(ViewClickListener(this@IS05000110Fragment, 11))
    }
}
