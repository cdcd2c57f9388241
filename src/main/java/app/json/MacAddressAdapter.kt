/*
 * Once this adapter is registered with Moshi, its annotated methods make a MacAddress travel
 * through JSON as a plain string. fromJson treats a null from MacAddress.toByteArray as unparsable
 * text.
 */
package app.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import jp.belviren.decodesettinglib.generic.types.MacAddress

/**
 * Moshi adapter writing a MacAddress as its text form ("AA:BB:CC:00:11:22") and reading it back.
 * Text that is no MAC address throws IllegalArgumentException.
 */
class MacAddressAdapter {
    @ToJson
    fun toJson(macAddress: MacAddress): String = macAddress.toString()

    @FromJson
    fun fromJson(value: String): MacAddress =
        MacAddress(MacAddress.toByteArray(value) ?: throw IllegalArgumentException("Not a MAC address: $value"))
}
