/*
 * Shows a guidance screen with a one-row notice list and a Next button handed to
 * ViewClickListener. Its lifecycle follows the same order as the other guidance screens:
 * onCreateView creates the GuidanceLayoutBinding, onViewCreated reads it and onDestroyView clears
 * it.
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

class IS05000900Fragment : BaseFragment() {
    override val pageId: String get() = "5500-0900"

    /**
     * Public, but created through activityViewModels(), so it is the same PelnoNorViewModel as in
     * the activity-scoped screens of this package.
     */
    val viewModel: PelnoNorViewModel by activityViewModels()

    private var binding: GuidanceLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_is05000900, container, false)
            ?: throw NullPointerException("rootView")
        // The cast throws ClassCastException unless the root of fragment_is05000900 is a
        // SetupGuideCommonCLayout.
        val layout = view as SetupGuideCommonCLayout
        binding = GuidanceLayoutBinding(layout, 4)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The decoration is added to the notice list only; no step list exists on this screen.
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
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = guidanceInfoAdapter
            addItemDecoration(dividerItemDecoration)
        }

        // Next passes this fragment and 12 to ViewClickListener, which handles the click.
        binding!!.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnNext.setOnClickListener(ViewClickListener(this@IS05000900Fragment, 12))
    }
}
