/*
 * Holds a Wi-Fi network read from QR text, and travels between screens as a Serializable extra.
 * parse scans the text once after the prefix, buffering characters until a colon ends a key or a
 * semicolon stores the field.
 */
package qrsetup

import java.io.Serializable

/**
 * The Wi-Fi network read from a QR code: its name (SSID), key and security type ("WPA", "WEP",
 * "nopass" or empty). It is handed back from the QR reader in "EXTRA_QR_SETUP_RESULT".
 */
class QRSetupResult(
    val networkName: String,
    val networkKey: String,
    val securityType: String,
) : Serializable {

    /**
     * The network key is left out, so logging the object does not print it.
     */
    override fun toString(): String = "QRSetupResult(networkName=$networkName, securityType=$securityType)"

    companion object {
        private const val serialVersionUID = 1L

        /**
         * Reads a Wi-Fi network QR code ("WIFI:T:WPA;S:name;P:key;;", fields in any order,
         * backslash escapes \; \, \: \\ \"). Returns null for any other text or when the name is
         * missing.
         */
        @JvmStatic
        fun parse(text: String?): QRSetupResult? {
            if (text == null || !text.startsWith("WIFI:")) {
                return null
            }
            val fields = HashMap<String, String>()
            val value = StringBuilder()
            var key: String? = null
            var i = "WIFI:".length
            while (i < text.length) {
                val c = text[i]
                when {
                    // A backslash at the very end has no next character, so it is kept as a
                    // literal backslash.
                    c == '\\' && i + 1 < text.length -> {
                        value.append(text[i + 1])
                        i++
                    }
                    // Only the first colon splits: "P:a:b;" gives the key "P" and the value "a:b".
                    c == ':' && key == null -> {
                        key = value.toString()
                        value.setLength(0)
                    }
                    c == ';' -> {
                        // A segment with no colon, such as the empty one in the final ";;", is
                        // dropped; a repeated key keeps its last value.
                        if (key != null) {
                            fields[key] = value.toString()
                        }
                        key = null
                        value.setLength(0)
                    }
                    else -> value.append(c)
                }
                i++
            }
            val name = fields["S"]
            if (name.isNullOrEmpty()) {
                return null
            }
            // A missing P or T gives an empty string: "WIFI:S:Cafe;;" yields the key "" and the
            // type "".
            return QRSetupResult(name, fields["P"] ?: "", fields["T"] ?: "")
        }
    }
}
