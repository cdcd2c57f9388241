/*
 * Serves both links of the page through one class, told apart by the kind fixed at construction,
 * so callers pick the action when they create the listener.
 */
package app.setupflow

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.WS00130000Fragment

/**
 * Links of the Wi-Fi connect page of the new-router setup. Kind 0 opens this app's page of the
 * system settings, where the camera permission is turned on; any other kind asks for the camera
 * permission, whose answer (WizardResultHandler 2) opens the QR code reader.
 */
class FragmentClickListener(
    private val fragment: WS00130000Fragment,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val context = fragment.requireContext()
                // A package Uri with no fragment makes the details screen show this app, found by
                // its package name.
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.packageName, null)
                )
                fragment.startActivity(intent)
            }
            else -> fragment.permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }
}
