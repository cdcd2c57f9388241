/*
 * Keeps the QR result in the SavedStateHandle rather than in a field, so it survives the activity
 * being recreated and is read fresh on every get.
 */
package wifisetup

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import qrsetup.QRSetupResult

/**
 * State of the Wi-Fi connect guide, shared by its screens through the activity.
 */
class WifiConnectViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The network read from the router's QR code; null until a code was read.
     */
    var qrSetupResult: QRSetupResult?
        get() = savedStateHandle["SAVE_STATE_QR_SETUP_RESULT_KEY"]
        set(value) {
            // The value must be a type that saved state can hold. Setting null clears the earlier
            // result.
            savedStateHandle["SAVE_STATE_QR_SETUP_RESULT_KEY"] = value
        }
}
