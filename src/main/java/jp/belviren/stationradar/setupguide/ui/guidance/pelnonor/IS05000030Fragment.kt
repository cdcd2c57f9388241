/*
 * Shows a setup-guide page laid out like the other guidance pages: onCreateView inflates a fixed
 * layout and wraps its root in a GuidanceLayoutBinding, then onViewCreated reads that binding to
 * fill two RecyclerViews and attach the next-button listener. The upper list holds a single
 * Ng-icon guidance line with a divider, and the step list holds three menu title and text pairs,
 * shown in the order they are built. The binding is set in onCreateView and cleared in
 * onDestroyView, so views may be touched only in between.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DividerItemDecoration
import app.common.BaseFragment
import app.databinding.GuidanceLayoutBinding
import app.settings3.SetupGuideClickListener
import app.ui2.GuidanceInfoAdapter
import app.ui2.GuidanceStepAdapter
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout

class IS05000030Fragment : BaseFragment() {
    override val pageId: String get() = "5500-0030"

    /**
     * Null before onCreateView and after onDestroyView; the !! in onViewCreated depends on that
     * order.
     */
    private var binding: GuidanceLayoutBinding? = null
    private val viewModel by activityViewModels<PelnoNorViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_is05000030, container, false) ?: throw NullPointerException("rootView")
        return (rootView as SetupGuideCommonCLayout).apply {
            binding = GuidanceLayoutBinding(this, 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference releases the destroyed view hierarchy even if the fragment object
        // is kept.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Non-null here because the framework calls onViewCreated right after onCreateView, which
        // set the binding.
        val layoutBinding = binding!!

        val dividerDecoration = DividerItemDecoration(requireContext())

        // ガイダンス
        val guidanceItemList =
            listOf(
                GuidanceInfoAdapter.GuidanceInfoItem(
                    getString(R.string.IS_05000020_guidanceText),
                    GuidanceInfoAdapter.GuidanceInfoItem.GuidanceIconType.Ng
                )
            )
        val guidanceAdapter = GuidanceInfoAdapter(guidanceItemList)
        layoutBinding.commonLayout.viewBinding.linearLayoutOur.apply {
            // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter the
            // list's own size, so it can skip a relayout; the step list passes false.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = guidanceAdapter
            addItemDecoration(dividerDecoration)
        }

        // ステップリスト
        val stepItemList = listOf(
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000030_MenuTitle1),
                getString(R.string.IS_05000030_MenuText1),
            ),
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000030_MenuTitle2),
                getString(R.string.IS_05000030_MenuText2),
            ),
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000030_MenuTitle3),
                getString(R.string.IS_05000030_MenuText3),
            ),
        )
        val stepAdapter = GuidanceStepAdapter(stepItemList)

        layoutBinding.commonLayout.viewBinding.stepList.run {
            adapter = stepAdapter
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
        }

        // The click listener gets this fragment plus an integer; this page uses
        // SetupGuideClickListener with 13, while some sibling pages use ViewClickListener.
        layoutBinding.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnNext
            .setOnClickListener(SetupGuideClickListener(this, 13))
    }
}
