/*
 * Shows a setup-guide page with one guidance line and one caution step. onCreateView inflates a
 * fixed layout and wraps its root in a GuidanceLayoutBinding. onViewCreated then fills the Ng-icon
 * guidance list with a divider, builds a one-item step list from the caution title and message,
 * and attaches the next-button listener. The binding exists only between onCreateView and
 * onDestroyView, and the !! in onViewCreated depends on that order.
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

class IS05000060Fragment : BaseFragment() {
    override val pageId: String get() = "5500-0060"

    private var binding: GuidanceLayoutBinding? = null
    /**
     * Activity-scoped and not read on this page.
     */
    private val viewModel by activityViewModels<PelnoNorViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with attachToRoot false returns the layout root unattached, leaving the
        // fragment manager to add it to the container.
        val rootView = inflater.inflate(R.layout.fragment_is05000060, container, false) ?: throw NullPointerException("rootView")
        return (rootView as SetupGuideCommonCLayout).apply {
            binding = GuidanceLayoutBinding(this, 2)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it lets the destroyed views be collected while the fragment instance lives on.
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
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = guidanceAdapter
            // Only the guidance list gets a divider; the step list below gets none.
            addItemDecoration(dividerDecoration)
        }

        // ステップリスト
        val stepItemList = listOf(
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000060_cautionTitle),
                getString(R.string.IS_05000060_cautionMessage),
            )
        )
        val stepAdapter = GuidanceStepAdapter(stepItemList)

        layoutBinding.commonLayout.viewBinding.stepList.run {
            adapter = stepAdapter
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Clicks are handed to a SetupGuideClickListener built with this fragment and 14.
        layoutBinding.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnNext
            .setOnClickListener(SetupGuideClickListener(this, 14))
    }
}
