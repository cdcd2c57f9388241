/*
 * Connectivity helper whose checker reports whether any network is a connected Wi-Fi network,
 * using the legacy NetworkInfo API.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    class ConnectivityChecker {
        companion object {
            fun hasConnectedNetwork(c: Context): Boolean =
                c.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE).let {
                    it as ConnectivityManager;
                }.let { manager ->
                    manager.allNetworks.find {
                        manager.getNetworkInfo(
                            it
                        )?.let { info ->
                            info.type == ConnectivityManager.TYPE_WIFI && info.isConnected
                        } ?: false
                    } != null
                }
        }
    }

    /**
     * Mode value that WifiNetworkBinder treats as a request to bind or release the process
     * network.
     */
    const val NONE = 0

    private val TAG = ConnectivityChecker::class.simpleName
}
