/*
 * Routes results from several setup screens through one callback object. Each method casts
 * `target` to the screen or activity that `kind` selects, so a caller must pair each `kind` with a
 * matching `target` or the cast throws. onActivityResult reads the launched activity's result code
 * (-1 is RESULT_OK, 0 is RESULT_CANCELED). Depending on the code it navigates, cancels or finishes
 * the wizard, or stores router and QR data that the activity returned. onResult ignores `kind` and
 * always treats `target` as FragmentIpv6Settings.
 */
package app.setupflow

import android.os.Build
import android.os.Parcelable
import android.view.MotionEvent
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.navigation.ui.AppBarConfiguration
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.OnItemActivatedListener
import app.common.dismissWithResume
import jp.belviren.ixvazo.wizard.common.AbaraWizardActivity
import jp.belviren.ixvazo.wizard.restore.RW110Fragment
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00300000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WS00130010Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WifiConnectActivity
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.DelayedNavigation
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.DelayedSecondNavigation
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.IS00000000Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NW00100050Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.SG00110000Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.WS00130000Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.wirelessmovingsetup.MW02100000Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.wirelessmovingsetup.WirelessMovingSetUpActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import netutil.CoroutineScopes
import netutil.NavigationHelper
import qrsetup.QRSetupResult
import app.ap.ui.ApState
import app.settings3.AddApSettingsFragment
import app.settings3.FragmentIpv6Settings
import app.settings3.Ipv6SendResultListener
import app.settings3.SendSettingsNestedCallback
import app.settings3.WifiRouterSetupFragment

// One shared callback object; `kind` selects which screen or task it acts for.
class ResultDispatcher(
    val target: Any,
    val kind: Int,
) : ActivityResultCallback<Any?>,
    AppBarConfiguration.OnNavigateUpListener,
    OnItemActivatedListener<String>,
    RalbeZoClient.DiscoveryCallback {

    override fun onActivityResult(result: Any?) {
        // The interface is typed Any? so one instance can serve any launcher; a null result leaves
        // r null, and every branch below then takes no action.
        val r = result as ActivityResult?
        when (kind) {
            0 -> {
                val fragment = target as IS00000000Fragment
                var isGotAllData = false
                if (r != null) {
                    val data = r.data
                    if (data != null) {
                        // API 33 added the typed getSerializableExtra overload. Older versions use
                        // the untyped call with a safe cast, so an extra of another type gives
                        // null instead of throwing.
                        val loginData = if (Build.VERSION.SDK_INT >= 33) {
                            data.getSerializableExtra("EXTRA_ROUTER_DATA_KEY", ApState::class.java)
                        } else {
                            data.getSerializableExtra("EXTRA_ROUTER_DATA_KEY") as? ApState
                        }
                        if (loginData != null) {
                            // setLoggedInRouter also writes the router into saved state and into
                            // the repository map keyed by MAC.
                            fragment.viewModel.setLoggedInRouter(loginData)
                        }
                        // A missing flag reads as false, which picks DelayedNavigation below.
                        isGotAllData = data.getBooleanExtra("EXTRA_IS_GOT_ALL_DATA_KEY", false)
                    }
                }
                // For example, RESULT_OK with the flag true launches DelayedSecondNavigation, and
                // RESULT_OK without it launches DelayedNavigation. Any other code does nothing.
                when (r?.resultCode) {
                    -1 -> if (isGotAllData) {
                        CoroutineScopes.lifecycleScope(fragment)
                            .launch(block = DelayedSecondNavigation(fragment))
                    } else {
                        CoroutineScopes.lifecycleScope(fragment)
                            .launch(block = DelayedNavigation(fragment))
                    }
                    // The safe cast skips cancel() when the host is not a NewSetUpActivity.
                    0 -> (fragment.requireActivity() as? NewSetUpActivity)?.cancel()
                }
            }
            1 -> {
                val fragment = target as NW00100050Fragment
                val resultCode = r?.resultCode
                // OK, canceled and RESULT_FIRST_USER (1) all lead to the same screen; any other
                // code, or a null result, changes nothing.
                if (resultCode == -1 || resultCode == 0 || resultCode == 1) {
                    NavigationHelper.findNavController(fragment).navigate(R.id.action_NW00100050_to_NW00109999, null)
                    val viewModel = fragment.viewModel
                    // The flag is cleared both in memory and under the same saved-state key that
                    // RouterViewModel reads at construction, so a recreated view model does not
                    // bring it back as true.
                    viewModel.showingBandwidth = false
                    viewModel.savedState.set("SAVE_STATE_IS_SHOWING_BW_KEY", false)
                    // If no router is logged in, the safe call skips this step.
                    fragment.viewModel.loggedInRouter?.device?.bandwidthPending = false
                }
            }
            2 -> {
                val fragment = target as SG00110000Fragment
                when (r?.resultCode) {
                    -1 -> NavigationHelper.findNavController(fragment).navigate(R.id.action_SG00110000_to_WS00130000, null)
                    0 -> (fragment.requireActivity() as? NewSetUpActivity)?.cancel()
                }
            }
            3 -> {
                val fragment = target as WS00130000Fragment
                when (r?.resultCode) {
                    -1 -> NavigationHelper.findNavController(fragment).navigate(R.id.action_WS00130000_to_IS00000000, null)
                    0 -> (fragment.requireActivity() as? NewSetUpActivity)?.cancel()
                }
            }
            4 -> {
                val fragment = target as MW02100000Fragment
                when (r?.resultCode) {
                    -1 -> NavigationHelper.findNavController(fragment).navigate(R.id.action_MW0210_0000_to_MW0210_9999, null)
                    // Canceling the moving setup finishes that activity with result 0 rather than
                    // calling cancel().
                    0 -> (fragment.requireActivity() as? WirelessMovingSetUpActivity)?.setResultAndFinish(0)
                }
            }
            10 -> {
                val fragment = target as WifiRouterSetupFragment
                // Only RESULT_OK opens the next screen; canceling leaves the current one showing.
                if (r?.resultCode == -1) {
                    fragment.openScreen(MainActivity.ListScreen.SetUpWifiRouter, MainActivity.Direction.RIGHT, null)
                }
            }
            11 -> {
                val fragment = target as AddApSettingsFragment
                // Returned router data is handled before the result code is checked, so it is
                // saved even when the activity was canceled.
                val routerData: ApState? = if (Build.VERSION.SDK_INT >= 33) {
                    val data = r?.data
                    if (data != null) data.getParcelableExtra("EXTRA_ROUTER_DATA_KEY", Parcelable::class.java) as ApState? else null
                } else {
                    val parcelable: Parcelable? = r?.data?.getParcelableExtra("EXTRA_ROUTER_DATA_KEY")
                    parcelable as ApState?
                }
                if (routerData != null) {
                    // The device is written to the database first, then the full state is cached
                    // by MAC in the activity's map. Both steps require mainActivity to be
                    // non-null.
                    fragment.mainActivity!!.apDatabase.getApDao().update(routerData.device)
                    val activity = fragment.mainActivity!!
                    val mac = routerData.device.mac
                    activity.routerDataByMac.put(mac, routerData)
                }
                // After any update, only RESULT_OK moves on to the AP list.
                if (r?.resultCode == -1) {
                    fragment.openScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.RIGHT, true)
                }
            }
            else -> {
                // Every kind not matched above ends here and must target a WS00130010Fragment.
                val fragment = target as WS00130010Fragment
                when (r?.resultCode) {
                    -1 -> {
                        val data = r?.data
                        if (data != null) {
                            val setupResult = if (Build.VERSION.SDK_INT >= 33) {
                                data.getSerializableExtra("EXTRA_QR_SETUP_RESULT", QRSetupResult::class.java)
                            } else {
                                data.getSerializableExtra("EXTRA_QR_SETUP_RESULT") as QRSetupResult
                            }
                            val viewModel = fragment.viewModel
                            // The non-null assertion requires the QR result extra to be present
                            // whenever data is returned with RESULT_OK.
                            viewModel.qrSetupResult = setupResult!!
                            setupResult.toString()
                            // The value is read back from the view model, and its network name and
                            // key fill the two text views.
                            val shown = fragment.viewModel.qrSetupResult
                            if (shown != null) {
                                (fragment.binding.clearer as TextView).text = shown.networkName
                                (fragment.binding.deleter as TextView).text = shown.networkKey
                            }
                        }
                    }
                    // Canceling here finishes WifiConnectActivity with code 1 (RESULT_FIRST_USER),
                    // not 0.
                    0 -> (fragment.requireActivity() as? WifiConnectActivity)?.setResultAndFinish(1)
                }
            }
        }
    }

    /**
     * Kind 5 closes the wizard; the rest run the activity's back handling and always
     * report the up event as handled.
     */
    override fun onNavigateUp(): Boolean = when (kind) {
        // Kind 5 needs an AbaraWizardActivity target and every other kind a SetUpGuideActivity.
        // The back dispatcher lets enabled back callbacks handle up the same way they handle the
        // system back key.
        5 -> {
            (target as AbaraWizardActivity).finish()
            true
        }
        else -> {
            (target as SetUpGuideActivity).onBackPressedDispatcher.onBackPressed()
            true
        }
    }

    /**
     * On any code other than success, the progress dialog is dismissed, SendSettingsNestedCallback
     * runs on the main dispatcher, and the method returns without sending anything.
     */
    override fun onResult(result: Bufpkt2.ResultCode, data: Any?) {
        val fragment = target as FragmentIpv6Settings
        if (result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            fragment.progressDialog.dismissWithResume()
            CoroutineScopes.lifecycleScope(fragment)
                .launch(Dispatchers.Main) { fragment.SendSettingsNestedCallback() }
            return
        }
        // Data that is null or not an APInfo keeps the device's previous apInfo and skips the
        // database write.
        if (data is APInfo) {
            fragment.deviceState.device.apInfo = data
            fragment.mainActivity!!.apDatabase.getApDao().update(fragment.deviceState.device)
        }
        // Settings are sent on every successful result, using whichever apInfo the device now
        // holds; Ipv6SendResultListener receives the outcome.
        fragment.mainActivity!!.sendSettings(
            fragment.deviceState.device.apInfo,
            fragment.deviceState.name,
            fragment.deviceState.hostName,
            Ipv6SendResultListener(fragment)
        )
    }

    /**
     * Both branches add the activated item's key to the fragment's selection tracker; an item with
     * a null key selects nothing.
     */
    override fun onItemActivated(item: ItemDetailsLookup.ItemDetails<String>, event: MotionEvent): Boolean {
        when (kind) {
            // Kind 6 needs an RW110Fragment target, and every other kind an IS00300000Fragment.
            6 -> {
                val fragment = target as RW110Fragment
                val key = item.selectionKey
                if (key != null) {
                    fragment.tracker.select(key)
                }
            }
            else -> {
                val fragment = target as IS00300000Fragment
                val key = item.selectionKey
                if (key != null) {
                    fragment.tracker.select(key)
                }
            }
        }
        // Returns true in every case, so the activation counts as consumed even when no key was
        // selected.
        return true
    }
}
