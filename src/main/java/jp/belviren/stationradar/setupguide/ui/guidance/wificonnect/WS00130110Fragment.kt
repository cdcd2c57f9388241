/*
 * Shows a guide step of the Wi-Fi connection flow that reads no scan data and only wires
 * navigation. Back is routed to the host activity's setResultAndFinish, and the layout's own
 * button and the single-button footer's button each get a click listener built from this fragment
 * and a number.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.wificonnect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import app.common.BaseFragment
import guide.GuideBinding
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideSingleButtonLayout
import app.settings3.SetupGuideClickListener
import app.settings3.ViewClickListener
import wifisetup.WifiConnectViewModel

/**
 * 画面番号:0013-0110
 */
class WS00130110Fragment : BaseFragment() {

    private val viewModel: WifiConnectViewModel by activityViewModels()

    private var _binding: GuideBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * 画面IDを取得
     */
    override val pageId: String get() {
        return "0013-0110"
    }

    /**
     * フラグメントを表示する
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_guide, container, false)
        _binding = GuideBinding.bind(view)

        // With a host that is not a WifiConnectActivity, the safe cast yields null, so the Back
        // press is consumed and nothing happens.
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity()) {
            (requireActivity() as? WifiConnectActivity)?.setResultAndFinish(1)
        }

        // The cast throws ClassCastException if the layout's holder is another view type.
        return (binding.holder as SetupGuideSingleButtonLayout)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * 画面のView内で使用されている文字列等をセットする。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.button.setOnClickListener(ViewClickListener(this, 15))

        (binding.holder as SetupGuideSingleButtonLayout).viewBinding.button.setOnClickListener(
            SetupGuideClickListener(this, 19)
        )
    }
}
