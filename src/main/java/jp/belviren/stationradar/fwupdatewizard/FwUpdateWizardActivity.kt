/*
 * Opens a firmware-update wizard screen and feeds it the device and version data it needs. Callers
 * build the launch Intent with LaunchIntentFactory.createIntent, which stores each value as an
 * extra under a fixed string key. onCreate reads the same keys back, using fallbacks for missing
 * ones, and passes them with RalbeZoClient.getInstance() to FwUpdateWizardViewModelFactory to get
 * the activity-scoped FwUpdateWizardViewModel. showOrQueueDialog either shows a dialog at once or
 * holds it in pendingDialogs until onResume shows it, so the key strings in createIntent and
 * onCreate must stay identical.
 */
package jp.belviren.stationradar.fwupdatewizard

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.fwupdate.FwUpdateWizardViewModel
import app.fwupdate.FwUpdateWizardViewModelFactory
import jp.belviren.stationradar.BaseActivity
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.R

class FwUpdateWizardActivity : BaseActivity() {

    companion object {
        const val DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED
    }

        class LaunchIntentFactory {
            companion object {
                @JvmStatic
                fun createIntent(
                    packageContext: Context,
                    username: String,
                    password: String,
                    ip: Int,
                    port: Int,
                    mac: ByteArray,
                    currentFwVersion: String,
                    latestFwVersion: String,
                    releaseNoteUrl: String,
                    ralbeZoClientId: ByteArray
                ): Intent {
                    // Each key here must match the key read in onCreate; a mismatch silently gives
                    // that value its fallback there.
                    return Intent(packageContext, FwUpdateWizardActivity::class.java).apply {
                        putExtra("EXTRA_KEY_USERNAME", username)
                        putExtra("EXTRA_KEY_PASSWORD", password)
                        putExtra("EXTRA_KEY_IP", ip)
                        putExtra("EXTRA_KEY_PORT", port)
                        putExtra("EXTRA_KEY_MAC", mac)
                        putExtra("EXTRA_KEY_CURRENT_FW_VERSION", currentFwVersion)
                        putExtra("EXTRA_KEY_LATEST_FW_VERSION", latestFwVersion)
                        putExtra("EXTRA_KEY_URL", releaseNoteUrl)
                        putExtra("EXTRA_KEY_CLIENT_ID", ralbeZoClientId)
                    }
                }
            }
        }

    /**
     * Holds dialogs built while the activity was below RESUMED. addLast here and removeFirst in
     * onResume show them first-in, first-out.
     */
    private val pendingDialogs = ArrayDeque<AlertDialog>()

    // 画面が RESUMED 以降ならすぐ表示し、そうでなければ onResume まで保留する
    fun showOrQueueDialog(
        title: String,
        message: String,
        cancelButtonText: String,
        onCancelButtonClickListener: DialogInterface.OnClickListener
    ) {
        // The single positive button carries the caller's cancel label and listener, and it is the
        // only way to dismiss the dialog.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(cancelButtonText, onCancelButtonClickListener)
            .create().apply {
                // Together these block both outside touches and the back key from closing the
                // dialog.
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            }.run {
                // This is true only in RESUMED. For example, a call during onCreate (CREATED) or
                // after onPause (STARTED) queues the dialog instead of showing it.
                if (this@FwUpdateWizardActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    show()
                } else {
                    pendingDialogs.addLast(this)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        // The ?: fallbacks apply when the activity was started without an intent or without that
        // extra.
        val username = intent?.getStringExtra("EXTRA_KEY_USERNAME") ?: "admin"
        val password = intent?.getStringExtra("EXTRA_KEY_PASSWORD") ?: ""
        // getIntExtra already returns 0 for a missing key, so the elvis only matters when intent
        // itself is null.
        val ip = intent?.getIntExtra("EXTRA_KEY_IP", 0) ?: 0
        val port = intent?.getIntExtra("EXTRA_KEY_PORT", 0) ?: 0
        val mac = intent?.getByteArrayExtra("EXTRA_KEY_MAC") ?: ByteArray(0)
        val currentFwVersion = intent?.getStringExtra("EXTRA_KEY_CURRENT_FW_VERSION") ?: ""
        val latestFwVersion = intent?.getStringExtra("EXTRA_KEY_LATEST_FW_VERSION") ?: ""
        val releaseNoteUrl = intent?.getStringExtra("EXTRA_KEY_URL") ?: ""
        val ralbeZoClientId = intent?.getByteArrayExtra("EXTRA_KEY_CLIENT_ID") ?: byteArrayOf(0, 1, 2, 3, 4, 5)

        // Bundles every extra with the shared RalbeZoClient instance so the ViewModel is built
        // with all wizard inputs.
        val viewModelFactory = FwUpdateWizardViewModelFactory(
            application,
            username,
            password,
            ip,
            port,
            mac,
            currentFwVersion,
            latestFwVersion,
            releaseNoteUrl,
            RalbeZoClient.getInstance(),
            ralbeZoClientId
        )

        // With this activity as owner, the provider returns the existing ViewModel across
        // configuration changes; the factory is used only when none exists yet.
        val viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(FwUpdateWizardViewModel::class.java)
    }

    /**
     * Shows every dialog queued while the activity was not resumed, each exactly once, because
     * removeFirst drops it from the queue.
     */
    override fun onResume() {
        super.onResume()
        while(pendingDialogs.isNotEmpty()) {
            pendingDialogs.removeFirst().show()
        }
    }

}
