/*
 * Holds one Wi-Fi setting and turns it into the two halves of a Wi-Fi QR text. security() picks
 * the security type from the auth type, and falls back to the encryption type when there is no
 * authentication. ssidPart and keyPart build the fields with reserved characters escaped. Callers
 * join the halves, e.g. "WIFI:T:WPA;S:Home;" + "P:secret;;" for a protected network. An open
 * network gets just ";" from keyPart, which ends the text as "WIFI:T:nopass;S:Home;;".
 */
package app.common

import jp.belviren.ralbezo.JNIInterface.Wlinfo.WlinfoSsidAuthType
import jp.belviren.ralbezo.JNIInterface.Wlinfo.WlinfoSsidEncType
import java.io.Serializable

/**
 * One Wi-Fi connection setting of an AP as the share screen shows it and puts it in a Wi-Fi QR
 * code ("WIFI:T:<type>;S:<ssid>;P:<key>;;"). [productName] and [macAddress] name the AP the
 * setting belongs to.
 */
class QrCodeData(
    val ssid: String,
    val key: String,
    private val authType: WlinfoSsidAuthType?,
    private val encType: WlinfoSsidEncType?,
    val productName: String?,
    val macAddress: String?,
) : Serializable {

    /**
     * The security of the setting. WEP keys of 5 ASCII or 10 hex characters are WEP40, any other
     * WEP key WEP104.
     */
    enum class Security(val qrType: String) {
        OPEN("nopass"),
        WEP40("WEP"),
        /**
         * Both WEP sizes share one QR type; the split only records the key length.
         */
        WEP104("WEP"),
        WPA("WPA"),
        WPA2("WPA"),
        /**
         * Mixed WPA2/WPA3 is written with the WPA type; only pure WPA3 is written as SAE.
         */
        WPA2_WPA3("WPA"),
        WPA3("SAE"),
    }

    fun security(): Security = when (authType) {
        WlinfoSsidAuthType.WPAPersonal -> Security.WPA
        // Mixed WPA/WPA2 mode counts as WPA2.
        WlinfoSsidAuthType.WPAWPA2Personal,
        WlinfoSsidAuthType.WPA2Personal -> Security.WPA2
        WlinfoSsidAuthType.WPA2WPA3Personal -> Security.WPA2_WPA3
        WlinfoSsidAuthType.WPA3Personal -> Security.WPA3
        WlinfoSsidAuthType.NoAuth,
        null -> when (encType) {
            // Only the length is checked, not whether the characters are hex. For example, "abcde"
            // (5) and "0123456789" (10) are WEP40, and a 13-character key is WEP104.
            WlinfoSsidEncType.WEP -> if (key.length == 5 || key.length == 10) Security.WEP40 else Security.WEP104
            // Without authentication any other encryption type carries no key.
            else -> Security.OPEN
        }
    }

    /**
     * The type and network name fields of the QR text, e.g. "WIFI:T:WPA;S:Home;".
     */
    fun ssidPart(): String = "WIFI:T:" + security().qrType + ";S:" + escape(ssid) + ";"

    /**
     * The key field and the end of the QR text, e.g. "P:secret;;"; an open network has no key
     * field.
     */
    fun keyPart(): String = if (security() == Security.OPEN) ";" else "P:" + escape(key) + ";;"

    private companion object {
        private const val serialVersionUID = 1L

        /** Backslash before the characters the QR format reserves: \ ; , : and ". */
        fun escape(text: String): String {
            val builder = StringBuilder(text.length)
            for (c in text) {
                // For example, the SSID My;Net becomes My\;Net.
                if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') {
                    builder.append('\\')
                }
                builder.append(c)
            }
            return builder.toString()
        }
    }
}
