/*
 * Turns the fields of a Wi-Fi QR code into a system network request and routes the whole app's
 * traffic over that network while it is up. connect builds a WifiNetworkSpecifier, wraps it in a
 * NetworkRequest, registers a callback through ConnectivityManager.requestNetwork and returns that
 * callback, the handle ConnectivityManager needs to release the request.
 */
package app.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier

/**
 * A Wi-Fi network the phone is asked to join: its name, key and security type as a Wi-Fi QR code
 * gives them ("WPA", "WEP", "nopass" or empty).
 */
class WifiNetwork(
    val ssid: String,
    val key: String,
    val securityType: String,
) {
    /**
     * Asks the system to connect to this network (the system shows its own confirmation); once
     * it is up, the app's traffic goes over it, so that the router can be reached. A key is sent
     * as a WPA2 passphrase unless the type says the network is open.
     */
    fun connect(context: Context): ConnectivityManager.NetworkCallback {
        val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid).apply {
            // The check ignores case, so "NOPASS" also counts as open; an empty key means no
            // passphrase whatever the type says.
            if (key.isNotEmpty() && !securityType.equals("nopass", ignoreCase = true)) {
                setWpa2Passphrase(key)
            }
        }.build()
        // Without removeCapability the request would carry the default Internet capability and
        // match only networks that offer Internet access, which a router's own Wi-Fi need not do.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()
        val connectivity = context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Binding the process routes every socket the app opens over this network, not one
                // connection, until the binding is changed.
                connectivity.bindProcessToNetwork(network)
            }

            override fun onLost(network: Network) {
                // A null network clears the binding, so traffic goes back to the system's default
                // network.
                connectivity.bindProcessToNetwork(null)
            }
        }
        // The request stays active and the callback keeps firing until the callback is
        // unregistered with ConnectivityManager.
        connectivity.requestNetwork(request, callback)
        return callback
    }
}
