/*
 * Stateless helpers: one resolves a fragment's NavController, one starts a one-time review
 * request, and the rest convert IPv4 and MAC addresses between text, bytes and numbers. The
 * numeric IPv4 forms put the first octet in the high byte, which is ByteBuffer's default
 * big-endian order, so getPrefixLength, addressToLong and subnetMaskToString agree with one
 * another.
 */
package netutil

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.ap.ui.UniqueIdStore
import app.common.CallbackAction
import com.google.android.play.core.review.ReviewManagerFactory
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.nio.ByteBuffer

/**
 * Navigation of the screens hosted in a NavHostFragment, the in-app review prompt, and the
 * address conversions of the LAN scans.
 */
object NavigationHelper {

    /** The NavController of the NavHostFragment that holds [fragment]. */
    @JvmStatic
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    /**
     * Asks for an in-app review once: after the first request (shown or not) it is not asked again.
     */
    @JvmStatic
    fun initSetup(context: Context, activity: Activity) {
        val preferences = UniqueIdStore.getPreferences(context)
        // The flag is only read here; this method never sets it.
        if (preferences.getBoolean("APP_IS_SHOW_REVIEW", false)) return
        val manager = ReviewManagerFactory.create(context)
        @Suppress("UNCHECKED_CAST")
        val request = manager.requestReviewFlow() as com.google.android.gms.tasks.Task<Any?>
        // The request is asynchronous, so initSetup returns before CallbackAction gets the result.
        request.addOnCompleteListener(CallbackAction(context, manager, activity, 0))
    }

    /**
     * Prefix length of the network of this device's interface that has the IPv4 address [ip]
     * (first octet in the high byte). 0 when no interface has it.
     */
    @JvmStatic
    fun getPrefixLength(ip: Int): Short {
        val address = InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(ip).array())
        // When no interface list is returned, the result is 0, the same as a miss.
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return 0
        for (networkInterface in interfaces) {
            for (interfaceAddress in networkInterface.interfaceAddresses) {
                // IPv6 entries are passed over, and the first matching interface wins.
                if (interfaceAddress.address is Inet4Address && interfaceAddress.address == address) {
                    return interfaceAddress.networkPrefixLength
                }
            }
        }
        return 0
    }

    /** "AA:BB:CC:DD:EE:FF" (or without colons) to its six bytes. */
    @JvmStatic
    fun macStringToBytes(mac: String): ByteArray {
        // Dropping the separators makes "AA-BB-CC-DD-EE-FF" and "AABBCCDDEEFF" give the same
        // bytes.
        val hex = mac.replace(":", "").replace("-", "")
        // The array has half as many entries as there are digits: 12 digits give 6 bytes, and an
        // odd last digit is ignored.
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            // toInt(16) throws NumberFormatException on a non-hex pair; toByte keeps the low eight
            // bits, so "FF" becomes -1.
            bytes[i] = hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return bytes
    }

    /** A MAC in any of the usual forms as "AA:BB:CC:DD:EE:FF". */
    @JvmStatic
    fun normalizeMac(mac: String): String =
        macStringToBytes(mac).joinToString(":") { String.format("%02X", it.toInt() and 0xff) }

    /** The bytes of the IPv4 address [host] ("192.168.11.1"). */
    @JvmStatic
    fun parseAddress(host: String): ByteArray = InetAddress.getByName(host).address

    /** The IPv4 address [host] as a number, first octet in the high byte. */
    @JvmStatic
    fun addressToLong(host: String): Long = ByteBuffer.wrap(parseAddress(host)).int.toLong() and 0xffffffffL

    /** A subnet mask held as a number (first octet in the high byte) in dotted form. */
    @JvmStatic
    fun subnetMaskToString(mask: Int): String {
        val bytes = ByteBuffer.allocate(4).putInt(mask).array()
        return bytes.joinToString(".") { (it.toInt() and 0xff).toString() }
    }
}
