/*
 * Shows the 5120-0000 result page, turning the internet detection result kept in the shared
 * PelnoNorViewModel into the detail text. The footer buttons are wired before the result is read,
 * so back and next still work when no detection status is stored. Results that name no connection
 * type end view creation with an exception.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.common.BaseFragment
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus
import jp.belviren.stationradar.setupguide.R
import app.settings3.SetupGuideClickListener
import app.settings3.ViewClickListener
import viewbinding.GuidanceDetailBinding

// 5120-0000 結果画面
class IS01200000Fragment : BaseFragment() {
    // Activity と ViewModel を共有する
    private val viewModel: PelnoNorViewModel by activityViewModels()
    /**
     * Valid only between onCreateView and onDestroyView, where each binding!! below runs.
     */
    private var binding: GuidanceDetailBinding? = null

    // 対応するガイダンスコード
    override val pageId: String get() {
        return "5120-0000"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GuidanceDetailBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back button gets ViewClickListener with 6 and the next button gets
        // SetupGuideClickListener with 10. Both are attached before the early return below.
        binding!!.layout.viewBinding.footer.viewBinding.backButton.setOnClickListener(
            ViewClickListener(
                this, 6
            )
        )
        binding!!.layout.viewBinding.footer.viewBinding.nextButton.setOnClickListener(
            SetupGuideClickListener(
                this, 10
            )
        )

        // With no stored status, the detail text keeps its inflated value and the method stops
        // here.
        val detectionStatus = viewModel.detectionStatus ?: return
        // This when is used as an expression with no else, so it must cover every DetectionResult
        // value. A value added to the enum will not compile until it is mapped here.
        binding!!.layout.viewBinding.detailText.text =
            when (detectionStatus.detectionResult) {
                InternetDetectionStatus.DetectionResult.DHCP ->
                    getString(R.string.sq0120_0000_auto_dhcp)
                InternetDetectionStatus.DetectionResult.PPPoE ->
                    getString(R.string.sq0120_0000_auto_pppoe)
                InternetDetectionStatus.DetectionResult.DSLite ->
                    getString(R.string.sq0120_0000_auto_dslite)
                InternetDetectionStatus.DetectionResult.IPUnnumbered ->
                    getString(R.string.sq0120_0000_auto_ipunnumbered)
                InternetDetectionStatus.DetectionResult.IPv6Option ->
                    getString(R.string.sq0120_0000_auto_ipv6option)
                InternetDetectionStatus.DetectionResult.OCNVirtualConnect ->
                    getString(R.string.sq0120_0000_auto_ocnvirtualconnect)
                InternetDetectionStatus.DetectionResult.Transix ->
                    getString(R.string.sq0120_0000_auto_transix)
                InternetDetectionStatus.DetectionResult.XPass ->
                    getString(R.string.sq0120_0000_auto_xpass)
                InternetDetectionStatus.DetectionResult.V6Plus ->
                    getString(R.string.sq0120_0000_auto_v6plus)
                InternetDetectionStatus.DetectionResult.V6Connect ->
                    if (detectionStatus.serviceNameString.isNullOrEmpty()) {
                        getString(R.string.sqd0120_0000_dialog_v6connect)
                    } else {
                        detectionStatus.serviceNameString
                    }
                InternetDetectionStatus.DetectionResult.Manual ->
                    getString(R.string.sq0120_0000_auto_manual)
                // These three results throw IllegalStateException through error(), which aborts
                // onViewCreated.
                InternetDetectionStatus.DetectionResult.Undetermined,
                InternetDetectionStatus.DetectionResult.NONE,
                InternetDetectionStatus.DetectionResult.DISABLED ->
                    error("通常は呼ばれないはず")
            }
    }
}
