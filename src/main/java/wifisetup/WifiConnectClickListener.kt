/*
 * One listener class serves both buttons, told apart by kind. Both branches read their state
 * through the fragment: the scanned network from its shared view model, and the Wi-Fi state from
 * NetworkUtils. A host activity that is not a WifiConnectActivity makes the finishing branch do
 * nothing.
 */
package wifisetup

import android.app.Activity
import android.view.View
import app.common.NetworkUtils
import app.ui2.ConfirmDialogFragment
import app.wifi.WifiNetwork
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WS00130010Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WifiConnectActivity

/**
 * Buttons of the QR-code page of the Wi-Fi connect guide. Kind 0 asks the system to join the
 * network read from the QR code; any other kind ends the guide with RESULT_OK once the phone is on
 * a Wi-Fi network (connection state 1 or 2 shows the error dialog instead).
 */
class WifiConnectClickListener(
    private val fragment: WS00130010Fragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // With no scanned code yet, the tap does nothing.
                val result = fragment.viewModel.qrSetupResult ?: return
                WifiNetwork(result.networkName, result.networkKey, result.securityType)
                    .connect(fragment.requireContext())
            }
            else -> {
                val state = NetworkUtils.getWifiConnectionState(fragment.requireContext())
                if (state == 2 || state == 1) {
                    // The error dialog goes to the fragment's parent manager under a fixed tag, so
                    // repeated taps use the same tag.
                    ConfirmDialogFragment.ResourceConfirmDialogFragment(fragment.requireContext(), null)
                        .show(fragment.parentFragmentManager, "WS00130010FragmentError")
                } else {
                    (fragment.requireActivity() as? WifiConnectActivity)?.setResultAndFinish(Activity.RESULT_OK)
                }
            }
        }
    }
}
