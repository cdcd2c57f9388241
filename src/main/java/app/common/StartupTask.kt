/*
 * Runnable whose run method picks one start-up job by mode. Mode 0 uses the Wi-Fi connection state
 * and the network the process is currently bound to to decide whether to call
 * NetworkUtils.bindProcessToWifi and with which flag, then repeats that call until it returns
 * true. Modes other than 0 and 1 write the app profile through ProfileInstaller. During retries
 * run blocks its calling thread for up to about 2.5 seconds.
 */
package app.common

import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import androidx.profileinstaller.ProfileInstaller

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
                // State 0: if the process is bound to a network whose legacy type is 1
                // (ConnectivityManager.TYPE_WIFI) nothing is done; if it is bound to another type
                // or to nothing, bindProcessToWifi is called with true.
                if (wifiConnectionState == 0) {
                    val connectivityManager =
                        context.applicationContext.getSystemService("connectivity") as ConnectivityManager
                    val boundNetworkForProcess = connectivityManager.boundNetworkForProcess
                    if (boundNetworkForProcess != null) {
                        val networkInfo = connectivityManager.getNetworkInfo(boundNetworkForProcess)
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
                    // Any other state: an existing process binding leads to a bindProcessToWifi
                    // call with false, and no binding leads to no call at all.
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
                    // A sleep follows every false return, the fifth included, so a call that never
                    // succeeds makes 5 tries and waits about 2.5 s; an interrupt only cuts the
                    // current sleep short and the loop goes on.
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
                // appcompat's start-up sync of the stored app locales; its body calls package-private
                // appcompat internals and stays out of the build (StartupTaskLocaleSync.kt).
            }
            else -> {
                // Reached for every mode other than 0 and 1, negative values included.
                ProfileInstaller.writeProfile(this.context)
            }
        }
    }
}
