/*
 * Lenient readers for text from router setting files: a flag, a numeric IP address and hex bytes.
 * Each returns null instead of throwing on text it cannot read, so callers test for null rather
 * than catch exceptions.
 */
package valueparse

import java.net.Inet4Address
import java.net.InetAddress

/**
 * Reads a flag from a router setting file. "1", "true", "on", "yes", "enable" and "enabled" give
 * true; "0", "false", "off", "no", "disable" and "disabled" give false (any letter case, outer
 * blanks ignored). Null or any other text gives null.
 */
fun String?.parseBoolean(): Boolean? =
    when (this?.trim()?.lowercase()) {
        "1", "true", "on", "yes", "enable", "enabled" -> true
        "0", "false", "off", "no", "disable", "disabled" -> false
        else -> null
    }

/**
 * Reads a numeric IPv4 ("192.168.11.1") or IPv6 ("fe80::1") address. Null, host names and any
 * malformed text give null; no name lookup is made.
 */
fun String?.parseInetAddress(): InetAddress? {
    val text = this?.trim() ?: return null
    if (text.isEmpty()) return null
    if (text.contains(':')) {
        // IPv6 text: hex groups and ':' (with an optional dotted IPv4 tail or %zone).
        if (!text.matches(Regex("^[0-9a-fA-F:.]+(%[0-9A-Za-z_.-]+)?$"))) return null
        // The regex above lets no host name through, so getByName only parses a literal. A
        // malformed literal such as "1:::2" throws, and the catch turns that into null.
        return try {
            InetAddress.getByName(text)
        } catch (e: Exception) {
            null
        }
    }
    val parts = text.split(".")
    if (parts.size != 4) return null
    val bytes = ByteArray(4)
    for ((i, part) in parts.withIndex()) {
        // Each part must be one to three decimal digits. Signs, blanks and empty parts, as in
        // "1..2.3", are refused before toInt runs. Leading zeros pass, so "010" reads as 10.
        if (part.isEmpty() || part.length > 3 || !part.all { it in '0'..'9' }) return null
        val octet = part.toInt()
        if (octet > 255) return null
        // toByte keeps the low 8 bits: 200 is stored as -56, and it still means 200 in the
        // address.
        bytes[i] = octet.toByte()
    }
    // Four bytes always give an Inet4Address, and getByAddress makes no lookup.
    return InetAddress.getByAddress(bytes) as Inet4Address
}

/**
 * Reads hex text, two digits per byte: "0000FF" gives 00 00 FF. Odd length or a non-hex digit
 * gives null.
 */
fun String.parseHexBytes(): ByteArray? {
    // Empty text passes this check and gives an empty array, not null.
    if (length % 2 != 0) return null
    val bytes = ByteArray(length / 2)
    for (i in bytes.indices) {
        val high = Character.digit(this[2 * i], 16)
        val low = Character.digit(this[2 * i + 1], 16)
        if (high < 0 || low < 0) return null
        // The high digit moves into the top four bits: "fF" gives (15 shl 4) or 15 = 255, stored
        // as the byte -1.
        bytes[i] = ((high shl 4) or low).toByte()
    }
    return bytes
}
