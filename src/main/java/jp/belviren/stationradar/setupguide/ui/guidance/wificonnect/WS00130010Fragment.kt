/*
 * Shows a Wi-Fi setup screen whose network name and key come from a QR scan result kept in the
 * activity-scoped WifiConnectViewModel. If no result is stored yet when the view is created, the
 * fragment launches CaptureActivity through a launcher whose results go to ResultDispatcher.
 * Pressing Back relaunches the scan instead of leaving the screen. When a result exists,
 * onViewCreated copies its networkName and networkKey into the binding's clearer and deleter views
 * and wires three buttons to click listeners built from this fragment and a number.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.wificonnect

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import app.binding.DeviceStationDao
import app.common.BaseFragment
import app.contract.IntentPassthroughContract
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideSingleButtonLayout
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.qrsetup.CaptureActivity
import app.settings3.SetupGuideClickListener
import app.setupflow.ResultDispatcher
import wifisetup.WifiConnectClickListener
import wifisetup.WifiConnectViewModel

/**
 * 画面番号:0013-0010
 */
class WS00130010Fragment: BaseFragment() {

    /**
     * Scoped to the host activity, so the stored scan result outlives this fragment's view and is
     * the same instance any fragment using activityViewModels in that activity receives.
     */
    val viewModel: WifiConnectViewModel by activityViewModels()

    private val passwordKey = "wi-fi_password"

    private var _binding: DeviceStationDao? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    val binding get() = _binding!!

    lateinit var scanActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * 画面IDを取得
     */
    override val pageId: String get() {
        return "0013-0010"
    }

    /**
     * フラグメントを表示する
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_device_station, container, false)
        _binding = DeviceStationDao.bind(root)

        // Registered in onCreateView because a launcher must be registered before the fragment is
        // started. Results go to ResultDispatcher.
        scanActivityLauncher = registerForActivityResult(IntentPassthroughContract(), ResultDispatcher(this, 16) as ActivityResultCallback<ActivityResult>)

        // 読み取り結果がない場合はQR読み取り画面を起動する
        if (viewModel.qrSetupResult == null) {
            scanActivityLauncher.launch(Intent(requireContext(), CaptureActivity::class.java))
        }

        // 戻る操作でQR読み取り画面を再度起動する
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity()) {
            scanActivityLauncher.launch(Intent(requireContext(), CaptureActivity::class.java))
        }

        // The cast throws ClassCastException if the layout's holder is not a
        // SetupGuideSingleButtonLayout.
        return (binding.holder as SetupGuideSingleButtonLayout)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference keeps the destroyed view hierarchy from being held past
        // onDestroyView.
        _binding = null
    }

    /**
     * 画面のView内で使用されている文字列等をセットする。
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val qrData = viewModel.qrSetupResult
        // When there is no result, the two text views keep whatever text the layout gives them.
        if (qrData != null) {
            (binding.clearer as TextView).text = qrData.networkName
            binding.deleter.text = qrData.networkKey
        }

        binding.singleInserter.setOnClickListener(WifiConnectClickListener(this, 0))

        val onOnsiteClickListener = SetupGuideClickListener(this, 18)
        binding.bulkInserter.setOnClickListener(onOnsiteClickListener)

        (binding.holder as SetupGuideSingleButtonLayout).viewBinding.button.setOnClickListener(
            WifiConnectClickListener(this, 1)
        )
    }
}
