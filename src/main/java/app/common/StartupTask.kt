package app.common

import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

/**
 * mode 0: binds the process network depending on the Wi-Fi state,
 * mode 1: syncs the stored app locales with the system,
 * otherwise: runs the profile installer.
 */
public class StartupTask(public val mode: Int, public val context: Context) : Runnable {

    public override fun run() {
        when (this.mode) {
            0 -> {
                val context = this.context
                val wifiConnectionState = NetworkUtils.getWifiConnectionState(context)
                var needBind = true
                val bindToWifi: Boolean
                // With state 0 the binding targets Wi-Fi, unless the process is already bound to a
                // Wi-Fi network.
                if (wifiConnectionState == 0) {
                    val connectivityManager =
                        context.applicationContext.getSystemService("connectivity") as ConnectivityManager
                    val boundNetworkForProcess = connectivityManager.boundNetworkForProcess
                    if (boundNetworkForProcess != null) {
                        val networkInfo = connectivityManager.getNetworkInfo(boundNetworkForProcess)
                        // Type 1 is ConnectivityManager.TYPE_WIFI.
                        if (networkInfo != null && networkInfo.type == 1) {
                            // Already bound to Wi-Fi
                            bindToWifi = false
                            needBind = false
                        } else {
                            bindToWifi = true
                        }
                    } else {
                        bindToWifi = true
                    }
                } else {
                    // For any other state bindToWifi is false. A bind call is made only when some
                    // network is currently bound to the process.
                    val connectivityManager =
                        context.applicationContext.getSystemService("connectivity") as ConnectivityManager
                    if (connectivityManager.boundNetworkForProcess != null) {
                        bindToWifi = false
                    } else {
                        bindToWifi = false
                        needBind = false
                    }
                }
                String.format(
                    "attemptToBind::run isNeedBind = %s, isBindToWiFi = %s",
                    needBind,
                    bindToWifi,
                )
                if (needBind) {
                    // Up to 5 attempts, 500 ms apart
                    var attempt = 0
                    // Stops at the first success. After five failures the thread has slept five
                    // times, about 2.5 s in total. An interrupt only cuts the current wait short.
                    while (attempt < 5 && !NetworkUtils.bindProcessToWifi(context, bindToWifi)) {
                        try {
                            Thread.sleep(500L)
                        } catch (e: InterruptedException) {
                        }
                        attempt++
                    }
                }
            }
            1 -> {
                val sdkInt = Build.VERSION.SDK_INT
                // Only API 33 and later have the platform locale service. Older versions only set
                // the flag below.
                if (sdkInt >= 33) {
                    val context = this.context
                    val componentName =
                        ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    // Runs once. The holder service is set to enabled (1) only after syncing, so
                    // later starts skip this block.
                    if (context.packageManager.getComponentEnabledSetting(componentName) != 1) {
                        val locales: M.f_2 = if (sdkInt >= 33) {
                            // Locale service of the first live delegate that has a context
                            var localeManager: Any? = null
                            // Stale weak references and delegates without a context are skipped.
                            val iterator = h.f_2.g_4.iterator()
                            while (iterator.hasNext()) {
                                val delegate = iterator.next().get() ?: continue
                                val delegateContext = delegate.e() ?: continue
                                localeManager = delegateContext.getSystemService("locale")
                                break
                            }
                            if (localeManager != null) {
                                M.f_2(M.h_2(h.f_2.b_2.a(localeManager)))
                            } else {
                                M.f_2.b
                            }
                        } else {
                            h.f_2.c ?: M.f_2.b
                        }
                        // Stored tags are pushed to the system only when it reports no app
                        // locales, so a locale already set in the system is kept.
                        if (locales.a.a.isEmpty()) {
                            val languageTags = E.g_2.b(context)
                            val localeManager = context.getSystemService("locale")
                            if (localeManager != null) {
                                h.f_2.b_2.b(localeManager, h.f_2.a_2.a(languageTags))
                            }
                        }
                        // Enabled state 1 with flag DONT_KILL_APP (1), so the process is not
                        // restarted.
                        context.packageManager.setComponentEnabledSetting(componentName, 1, 1)
                    }
                }
                // Set on every path of this mode, including below API 33.
                h.f_2.f = true
            }
            else -> {
                val executor = n0.d_2(0)
                val diagnostics = androidx.profileinstaller.c_2.a
                androidx.profileinstaller.c_2.b(this.context, executor, diagnostics, false)
            }
        }
    }
}
