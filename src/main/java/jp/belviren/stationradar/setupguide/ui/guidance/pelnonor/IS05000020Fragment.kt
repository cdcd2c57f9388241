/*
 * Shows one setup-guide page built from a fixed layout: onCreateView inflates it and wraps its
 * root in a GuidanceLayoutBinding, and onViewCreated uses that binding to fill two RecyclerViews
 * and wire the next button. The upper list carries one guidance line with the Ng icon and a
 * divider, and the step list carries two title and text pairs, caution first, then guide. All view
 * access goes through the binding, which exists only between onCreateView and onDestroyView, so
 * onViewCreated relies on onCreateView having already run.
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
import app.settings3.ViewClickListener
import app.ui2.GuidanceInfoAdapter
import app.ui2.GuidanceStepAdapter
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout

class IS05000020Fragment : BaseFragment() {
    override val pageId: String get() = "5500-0020"

    /**
     * Non-null only while the view exists; the !! in onViewCreated throws if it is read outside
     * that window.
     */
    private var binding: GuidanceLayoutBinding? = null
    /**
     * Scoped to the host activity, so it is the same PelnoNorViewModel instance that other
     * fragments of that activity get.
     */
    private val viewModel by activityViewModels<PelnoNorViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_is05000020, container, false) ?: throw NullPointerException("rootView")
        // The cast throws ClassCastException if the layout root is any other view type.
        return (rootView as SetupGuideCommonCLayout).apply {
            binding = GuidanceLayoutBinding(this, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it lets the destroyed views be collected while the fragment instance itself may
        // stay alive, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
            // With fixed size declared, RecyclerView can skip requesting a new layout of the list
            // itself when the adapter content changes; the step list below passes false.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = guidanceAdapter
            addItemDecoration(dividerDecoration)
        }

        // ステップリスト
        val stepItemList = listOf(
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000020_cautionTitle),
                getString(R.string.IS_05000020_cautionText),
            ),
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000020_guideTitle),
                getString(R.string.IS_05000020_guideText),
            )
        )
        val stepAdapter = GuidanceStepAdapter(stepItemList)

        layoutBinding.commonLayout.viewBinding.stepList.run {
            adapter = stepAdapter
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
        }

        layoutBinding.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnNext
            .setOnClickListener(ViewClickListener(this, 8))
    }
}
