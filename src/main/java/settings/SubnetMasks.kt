/*
 * Builds a 32-bit mask and formats it through NavigationHelper.
 */
package settings

import netutil.NavigationHelper

/**
 * The IPv4 subnet mask of a prefix length in dotted form, e.g. 24 -> "255.255.255.0"; null for a
 * length outside 0..32.
 */
fun prefixLengthToSubnetMask(prefixLength: Int): String? {
    if (prefixLength !in 0..32) return null
    // 0 is handled apart because shl uses only the low five bits of its count, so -1 shl 32 would
    // stay -1; for 24, -1 shl 8 gives 0xFFFFFF00.
    val mask = if (prefixLength == 0) 0 else (-1 shl (32 - prefixLength))
    return NavigationHelper.subnetMaskToString(mask)
}
