/*
 * Normalizes MAC address text for display by keeping only letters and digits, then rebuilding
 * upper-case pairs joined by colons.
 */
package format

/**
 * Display form of MAC addresses.
 */
object MacAddressUtils {
    /**
     * Upper-case hex pairs joined by colons, whatever separators the input uses: "aabbcc001122" and
     * "aa-bb-cc-00-11-22" both give "AA:BB:CC:00:11:22". Text that is not 12 hex digits is returned
     * as it is.
     */
    @JvmStatic
    fun formatMacAddress(macAddress: String): String {
        val digits = macAddress.filter { it.isLetterOrDigit() }
        // Letters g to z get through the filter, so this check rejects them; "aa:bb" has only 4
        // digits and comes back unchanged.
        if (digits.length != 12 || !digits.all { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' }) {
            return macAddress
        }
        return digits.uppercase().chunked(2).joinToString(":")
    }
}
