package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * Utility class for network-related operations.
 */
public final class NetworkUtils {

    /**
     * Binds the current process to a Wi-Fi network if available.
     *
     * @param context Application or activity context
     * @param enable  If true, attempts to bind to Wi-Fi; if false, unbinds
     * @return the result of the bind or unbind call; false if no connectivity service or no Wi-Fi network was found
     */
    public static boolean bindProcessToWifi(final Context context, boolean enable) {
        // A missing connectivity service yields false for both binding and unbinding.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        if (!enable) {
            // Unbind (restore global network routing)
            return connectivityManager.bindProcessToNetwork(null);
        }
        // The first network reporting Wi-Fi transport is bound; with several, the order from
        // getAllNetworks decides. An empty array falls through to false.
        final Network[] networks = connectivityManager.getAllNetworks();
        for (Network network : networks) {
            // Capabilities can be null for a network that went away after being listed, so such
            // entries are skipped.
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return connectivityManager.bindProcessToNetwork(network);
            }
        }
        return false; // No suitable Wi-Fi network found
    }

    /**
     * Returns the current Wi-Fi connection state.
     *
     * @param context Application or activity context
     * @return 0 if connected to Wi-Fi, 1 if Wi-Fi is disabled or unavailable, 2 if enabled but not connected
     */
    public static int getWifiConnectionState(final Context context) {
        final int sdk = Build.VERSION.SDK_INT;
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            final WifiInfo info = wifiManager.getConnectionInfo();
            // From Q on, only a COMPLETED supplicant state counts as connected; earlier versions
            // accept any network id other than -1. A null info gives 2 on both paths.
            if (sdk >= Build.VERSION_CODES.Q) {
                // On Android 10+, check if fully connected
                if (info != null && info.getSupplicantState() == SupplicantState.COMPLETED) {
                    return 0; // Wi-Fi available and connected
                }
            } else {
                // On older versions, check for valid network ID
                if (info != null && info.getNetworkId() != -1) {
                    return 0; // Wi-Fi available and connected
                }
            }
            return 2; // Wi-Fi enabled but not connected
        } else {
            // A missing Wi-Fi service is reported the same as Wi-Fi turned off.
            return 1; // Wi-Fi disabled or unavailable
        }
    }

}
