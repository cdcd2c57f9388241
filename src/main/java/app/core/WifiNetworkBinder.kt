/*
 * Runnable that, in NONE mode, inspects Wi-Fi state and then either binds the process to a Wi-Fi
 * network or clears an existing process binding, retrying a failed call. Two flags drive this:
 * isNeedBind decides whether any bind call is made, and isBindToWiFi decides whether it targets a
 * Wi-Fi network or null. Retries sleep on the calling thread. In any other mode it only submits a
 * StartupTask to a new executor.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import app.common.StartupTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class WifiNetworkBinder(
    private val mode: Int,
    private val context: Context
) : Runnable {

    override fun run() {
        // Binds the process to the Wi-Fi network while Wi-Fi is connected,
        // otherwise releases an existing process binding.
        if (mode == NetworkUtils.NONE) {
            val sdkInt = Build.VERSION.SDK_INT
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            var isNeedBind = wifiManager == null || !wifiManager.isWifiEnabled || !(
                if (sdkInt >= Build.VERSION_CODES.Q)
                    wifiManager.connectionInfo?.let { info -> info.supplicantState == SupplicantState.COMPLETED }
                        ?: false
                else
                    wifiManager.connectionInfo?.let { info -> info.networkId != -1 } ?: false
            )
            var isBindToWiFi = !isNeedBind
            // Wi-Fi usable: rebinding is needed only if the process is unbound, its bound network
            // has no NetworkInfo, or it is bound to a non-Wi-Fi network. Being bound to cellular,
            // for example, gives isNeedBind true with a Wi-Fi target, while already being bound to
            // Wi-Fi does nothing.
            if (!isNeedBind)
                (context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let {
                    val currentNetwork = it.boundNetworkForProcess
                    isNeedBind = if (currentNetwork != null)
                        it.getNetworkInfo(currentNetwork)?.let { info -> info.type != ConnectivityManager.TYPE_WIFI }
                            ?: true
                    else
                        true
                    isBindToWiFi = isNeedBind
                }
            else (context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let { cm ->
                cm.boundNetworkForProcess != null
            }.let {
                // Wi-Fi unusable: act only if the process is currently bound, and then only to
                // release that binding.
                isNeedBind = it
                isBindToWiFi = false
            }
            String.format(
                "attemptToBind::run isNeedBind = %s, isBindToWiFi = %s", isNeedBind, isBindToWiFi
            )
            if (isNeedBind)
                // Up to five attempts, 500 ms apart; a failed last attempt still sleeps, so the
                // worst case blocks for about 2.5 s.
                for (i in 0 until 5) {
                    val cm =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    val isBound: Boolean = if (cm != null) {
                        if (!isBindToWiFi)
                            // Passing null clears the process binding; the returned boolean
                            // decides whether the loop stops.
                            cm.bindProcessToNetwork(null)
                        else {
                            var isBound = false
                            // Binds to the first network with Wi-Fi transport and stops scanning
                            // whatever the result. If no such network is found, isBound stays
                            // false and the attempt is retried.
                            for (network in cm.getAllNetworks()) {
                                val capabilities = cm.getNetworkCapabilities(network)
                                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {

                                    cm.bindProcessToNetwork(network).let { result -> isBound = (result) }
                                    break
                                }
                            }
                            isBound
                        }
                    } else false
                    if (isBound)
                        break
                    try {
                        // An interruption during the sleep is caught and the loop goes on to the
                        // next attempt.
                        Thread.sleep(500L)
                    } catch (e : InterruptedException) {
                    }
                }
        } else {
            // Uses an executor with no core threads and at most one worker; with a zero
            // keep-alive, its thread ends once the task finishes.
            ThreadPoolExecutor(
                0,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue<Runnable>()
            ).execute(StartupTask(2, context))
        }
    }
}
