package app.setupflow

import android.os.Build
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Q_2
import androidx.navigation.ui.AppBarConfiguration
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.OnItemActivatedListener
import com.google.android.datatransport.cct.CctTransportBackend
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.encoders.EncodingException
import common.dismissWithResume
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import jp.belviren.ixvazo.wizard.common.AbaraWizardActivity
import jp.belviren.ixvazo.wizard.restore.RW110Fragment
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00300000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WS00130010Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WifiConnectActivity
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
import parcel.ParcelableExtras
import qrsetup.QRSetupResult
import app.ap.ui.ApState
import app.settings3.AddApSettingsFragment
import app.settings3.ApSettingsFragment2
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
    CancellationSignal.OnCancelListener,
    RalbeZoClient.DiscoveryCallback,
    SynchronizationGuard.CriticalSection<Any?> {

    override fun onCancel() {
        (target as Q_2.a_2).a()
    }

    /**
     * Every branch reads the result through r?, so a null result only falls through with no
     * navigation and no state change.
     */
    override fun onActivityResult(result: Any?) {
        val r = result as ActivityResult?
        when (kind) {
            0 -> {
                val fragment = target as IS00000000Fragment
                // Stays false when the result has no Intent, so an OK result without extras starts
                // the partial-data job.
                var isGotAllData = false
                if (r != null) {
                    val data = r.data
                    if (data != null) {
                        // From API 33 the extra is read through the IntentExtras helper; below it,
                        // a missing or differently typed extra gives null here.
                        val loginData = if (Build.VERSION.SDK_INT >= 33) {
                            IntentExtras.getRouterData(data) as ApState?
                        } else {
                            data.getSerializableExtra("EXTRA_ROUTER_DATA_KEY") as? ApState
                        }
                        if (loginData != null) {
                            fragment.viewModel.setLoggedInRouter(loginData)
                        }
                        isGotAllData = data.getBooleanExtra("EXTRA_IS_GOT_ALL_DATA_KEY", false)
                    }
                }
                // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any other code leaves the
                // flow where it is.
                when (r?.resultCode) {
                    -1 -> if (isGotAllData) {
                        CoroutineScopes.lifecycleScope(fragment)
                            .launch(block = IS00000000Fragment.AllDataReceivedJob(fragment, null))
                    } else {
                        CoroutineScopes.lifecycleScope(fragment)
                            .launch(block = IS00000000Fragment.PartialDataReceivedJob(fragment, null))
                    }
                    0 -> (fragment.requireActivity() as? NewSetUpActivity)?.cancelSetUp()
                }
            }
            1 -> {
                val fragment = target as NW00100050Fragment
                val resultCode = r?.resultCode
                // OK, cancelled and RESULT_FIRST_USER (1) all navigate on and clear the bandwidth
                // flag; only a null result or another code leaves the screen showing.
                if (resultCode == -1 || resultCode == 0 || resultCode == 1) {
                    NavigationHelper.findNavController(fragment).navigate(2131230964, null)
                    val viewModel = fragment.viewModel
                    viewModel.showingBandwidth = false
                    // The field and the saved state are cleared together so a recreated view model
                    // also starts with the flag false.
                    viewModel.savedState.set("SAVE_STATE_IS_SHOWING_BW_KEY", false)
                    fragment.viewModel.loggedInRouter?.device?.bandwidthPending = false
                }
            }
            2 -> {
                val fragment = target as SG00110000Fragment
                when (r?.resultCode) {
                    -1 -> NavigationHelper.findNavController(fragment).navigate(2131230979, null)
                    0 -> (fragment.requireActivity() as? NewSetUpActivity)?.cancelSetUp()
                }
            }
            3 -> {
                val fragment = target as WS00130000Fragment
                when (r?.resultCode) {
                    -1 -> NavigationHelper.findNavController(fragment).navigate(2131230987, null)
                    0 -> (fragment.requireActivity() as? NewSetUpActivity)?.cancelSetUp()
                }
            }
            4 -> {
                val fragment = target as MW02100000Fragment
                when (r?.resultCode) {
                    -1 -> NavigationHelper.findNavController(fragment).navigate(2131230954, null)
                    0 -> (fragment.requireActivity() as? WirelessMovingSetUpActivity)?.finishGuide(0)
                }
            }
            10 -> {
                val fragment = target as WifiRouterSetupFragment
                if (r?.resultCode == -1) {
                    fragment.showPage(MainActivity.Page.SetUpWifiRouter, MainActivity.Direction.RIGHT, null)
                }
            }
            11 -> {
                val fragment = target as AddApSettingsFragment
                // Router data is stored whatever the result code; only the page switch below waits
                // for OK.
                val routerData: ApState? = if (Build.VERSION.SDK_INT >= 33) {
                    val data = r?.data
                    if (data != null) ParcelableExtras.getRouterData(data) as ApState? else null
                } else {
                    val parcelable: Parcelable? = r?.data?.getParcelableExtra("EXTRA_ROUTER_DATA_KEY")
                    parcelable as ApState?
                }
                if (routerData != null) {
                    // The same router goes into the current device store and into routerDataByMac
                    // under its MAC.
                    fragment.mainActivity.deviceStore.current().put(routerData.device)
                    val activity = fragment.mainActivity
                    val mac = routerData.device.mac
                    activity.routerDataByMac.put(mac, routerData)
                }
                if (r?.resultCode == -1) {
                    fragment.showPage(MainActivity.Page.AP_list, MainActivity.Direction.RIGHT, true)
                }
            }
            else -> {
                // Any kind not matched above, including 5 and 6, lands here and needs a
                // WS00130010Fragment target, or the cast throws.
                val fragment = target as WS00130010Fragment
                when (r?.resultCode) {
                    -1 -> {
                        val data = r?.data
                        if (data != null) {
                            val setupResult = if (Build.VERSION.SDK_INT >= 33) {
                                IntentExtras.getQrSetupResult(data) as QRSetupResult?
                            } else {
                                // An OK result must carry the QR setup result: below API 33 this
                                // cast throws when it is missing, and from API 33 the !! below
                                // does.
                                data.getSerializableExtra("EXTRA_QR_SETUP_RESULT") as QRSetupResult
                            }
                            val viewModel = fragment.viewModel
                            viewModel.qrSetupResult = setupResult!!
                            setupResult.toString()
                            val shown = fragment.viewModel.qrSetupResult
                            if (shown != null) {
                                (fragment.binding!!.networkNameText as TextView).text = shown.networkName
                                (fragment.binding!!.networkKeyText as TextView).text = shown.networkKey
                            }
                        }
                    }
                    // Cancel here finishes the guide with 1, where kind 4 passes 0.
                    0 -> (fragment.requireActivity() as? WifiConnectActivity)?.finishGuide(1)
                }
            }
        }
    }

    /**
     * Kind 14 returns the stored client metrics; any other kind schedules every active transport
     * context again and returns null.
     */
    override fun execute(): Any? = when (kind) {
        14 -> (target as ClientHealthMetricsStore).loadClientMetrics()
        else -> run {
            val initializer = target as WorkInitializer
            for (transportContext in initializer.store.loadActiveContexts()) {
                initializer.scheduler.schedule(transportContext, 1)
            }
            null
        }
    }

    /**
     * Only kind 5 defers to the wizard; the rest run the activity's back handling and always
     * report the up event as handled.
     */
    override fun onNavigateUp(): Boolean = when (kind) {
        5 -> (target as AbaraWizardActivity).handleNavigateUp()
        else -> {
            (target as SetUpGuideActivity).onBackPressedDispatcher.onBackPressed()
            true
        }
    }

    override fun onResult(result: Bufpkt2.ResultCode, data: Any?) {
        val fragment = target as ApSettingsFragment2
        // On any code but success the progress dialog is closed and the follow-up runs on the main
        // thread, and no AP info request is sent.
        if (result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            dismissWithResume(fragment.progressDialog)
            CoroutineScopes.lifecycleScope(fragment)
                .launch(Dispatchers.Main, block = SendSettingsNestedCallback(fragment, null))
            return
        }
        // Only an APInfo payload replaces the stored info; otherwise the request below uses the
        // info the device already held.
        if (data is APInfo) {
            fragment.model.device.apInfo = data
            fragment.mainActivity.deviceStore.current().put(fragment.model.device)
        }
        fragment.mainActivity.requestApInfo(
            fragment.model.device.apInfo,
            fragment.model.settingKind,
            fragment.model.settingValue,
            Ipv6SendResultListener(fragment)
        )
    }

    override fun onItemActivated(item: ItemDetailsLookup.ItemDetails<String>, event: MotionEvent): Boolean {
        when (kind) {
            6 -> {
                val fragment = target as RW110Fragment
                val key = item.selectionKey
                // A null selection key selects nothing, but the activation is still reported as
                // handled.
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
        // Returning true marks every activation as consumed, whichever tracker took it.
        return true
    }

    /**
     * Posts the gzip-compressed request body; connection failures map to 500,
     * encoding or I/O failures while sending map to 400.
     */
    @Throws(IOException::class)
    fun sendRequest(request: CctTransportBackend.HttpRequest): CctTransportBackend.HttpResponse {
        val backend = target as CctTransportBackend
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Making request to: %s", request.url)
        }
        val url = request.url
        val httpURLConnection = url.openConnection() as HttpURLConnection
        // Connect waits a fixed 30 s; the read timeout comes from the backend.
        httpURLConnection.connectTimeout = 30000
        httpURLConnection.readTimeout = backend.readTimeout
        httpURLConnection.doOutput = true
        // Redirects are not followed here; 301, 302 and 307 go back to the caller with their
        // Location.
        httpURLConnection.instanceFollowRedirects = false
        httpURLConnection.requestMethod = "POST"
        httpURLConnection.setRequestProperty(
            "User-Agent",
            String.format(
                "datatransport/%s android/",
                "3.1.8"
            )
        )
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        val str = request.apiKey
        // The API key header is sent only when the request has one.
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str)
        }
        // Only failures while opening and writing the body are mapped to status codes;
        // getResponseCode and the response read can still throw IOException.
        try {
            httpURLConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                    backend.dataEncoder.encode(request.requestBody, BufferedWriter(OutputStreamWriter(gZIPOutputStream)))
                }
            }
        } catch (e: ConnectException) {
            if (Log.isLoggable("TRuntime." + "CctTransportBackend", 6)) Unit
            return CctTransportBackend.HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            if (Log.isLoggable("TRuntime." + "CctTransportBackend", 6)) Unit
            return CctTransportBackend.HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            if (Log.isLoggable("TRuntime." + "CctTransportBackend", 6)) Unit
            return CctTransportBackend.HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            if (Log.isLoggable("TRuntime." + "CctTransportBackend", 6)) Unit
            return CctTransportBackend.HttpResponse(400, null, 0L)
        }
        val responseCode = httpURLConnection.getResponseCode()
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Status Code: %d", responseCode)
        }
        Logging.d("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
        Logging.d("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"))
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = httpURLConnection.getHeaderField("Location")
            return CctTransportBackend.HttpResponse(responseCode, URL(headerField), 0L)
        }
        // Any other non-200 code is returned with no redirect and a wait of 0.
        if (responseCode != 200) {
            return CctTransportBackend.HttpResponse(responseCode, null, 0L)
        }
        return httpURLConnection.getInputStream().use { inputStream ->
            val stream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
            stream.use { responseStream ->
                val nextRequestMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(responseStream))).nextRequestWaitMillis
                CctTransportBackend.HttpResponse(responseCode, null, nextRequestMillis)
            }
        }
    }
}
