/*
 * Shows a setup-guide page whose info text names the detected connection type, read from the
 * activity-shared PelnoNorViewModel. onCreateView inflates a fixed layout and wraps its root in a
 * GuidanceLayoutBinding; onViewCreated then fills the single-line Ng guidance list, maps
 * viewModel.detectionStatus to a label, formats it into infoText, builds a four-step list and
 * attaches the next-button listener. The detection status is read once when the view is created
 * and is not observed afterwards, so it must already be set in the view model at that point.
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
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout

class IS05000040Fragment : BaseFragment() {
    override val pageId: String get() = "5500-0040"

    private var binding: GuidanceLayoutBinding? = null
    /**
     * Activity-scoped, so detectionStatus is whatever the shared instance holds when this view is
     * built.
     */
    private val viewModel by activityViewModels<PelnoNorViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_is05000040, container, false) ?: throw NullPointerException("rootView")
        return (rootView as SetupGuideCommonCLayout).apply {
            binding = GuidanceLayoutBinding(this, 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it frees the view hierarchy; any later read through the !! pattern would throw.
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
            addItemDecoration(dividerDecoration)
        }

        // detectionResult に応じたテキスト表示
        val detectionResult = viewModel.detectionStatus?.detectionResult

        // Five named results map to fixed strings; for V6Connect the service name is shown if it
        // is non-empty, e.g. the name "abc" yields "abc", while an empty or null name, or any
        // unlisted result, yields the default text.
        val fieldText = when (detectionResult) {
            InternetDetectionStatus.DetectionResult.Transix -> getString(R.string.IS_05000000_DetectStatus_IPoE_TransixText)
            InternetDetectionStatus.DetectionResult.V6Plus -> getString(R.string.IS_05000000_DetectStatus_IPoE_v6PlusText)
            InternetDetectionStatus.DetectionResult.IPv6Option -> getString(R.string.IS_05000000_DetectStatus_IPoE_IPv6OptionText)
            InternetDetectionStatus.DetectionResult.OCNVirtualConnect -> getString(R.string.IS_05000000_DetectStatus_IPoE_OCNVirtualConnectText)
            InternetDetectionStatus.DetectionResult.XPass -> getString(R.string.IS_05000000_DetectStatus_IPoE_XpassText)
            // detectionStatus is read again here instead of reusing a local, so if it is null at
            // this point the result also lands on the default text.
            InternetDetectionStatus.DetectionResult.V6Connect -> viewModel.detectionStatus?.serviceNameString
                ?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.IS_05000000_DetectStatus_IPoE_Defaulttext)
            else -> getString(R.string.IS_05000000_DetectStatus_IPoE_Defaulttext)
        }

        // fieldText is passed as the format argument of IS_05000040_infoText1, so the label is
        // embedded in that sentence rather than shown alone.
        layoutBinding.commonLayout.viewBinding.infoText.text = getString(R.string.IS_05000040_infoText1, fieldText)

        // ステップリスト
        val stepItemList = listOf(
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000040_Step1Title),
                getString(R.string.IS_05000040_Step1Text),
            ),
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000040_Step2Title),
                getString(R.string.IS_05000040_Step2Text),
            ),
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000040_Step3Title),
                getString(R.string.IS_05000040_Step3Text),
            ),
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.IS_05000040_Step4Title),
                getString(R.string.IS_05000040_Step4Text),
            )
        )
        val stepAdapter = GuidanceStepAdapter(stepItemList)

        // The step list takes four title and text pairs in build order; unlike the guidance list,
        // its size is not declared fixed.
        layoutBinding.commonLayout.viewBinding.stepList.run {
            adapter = stepAdapter
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
        }

        layoutBinding.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnNext
            .setOnClickListener(ViewClickListener(this, 9))
    }
}
