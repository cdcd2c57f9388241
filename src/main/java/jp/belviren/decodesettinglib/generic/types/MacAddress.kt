/*
 * Wraps a six-byte MAC address that converts to and from colon-separated hex text and hands out
 * its raw bytes for TLV encoding. Parsing goes through toByteArray(String), which strips colons
 * and validates before decoding, and equality and hashing compare array contents rather than
 * identity.
 */
package jp.belviren.decodesettinglib.generic.types

import serializers.MacAddressSerializer
import app.tlv.ByteSerializable
import kotlinx.serialization.Serializable
import java.util.Locale

@Serializable(with = MacAddressSerializer::class)
data class MacAddress(
    private var byteArray: ByteArray = ByteArray(6),
) : ByteSerializable {

    constructor(
        o0: Byte,
        o1: Byte,
        o2: Byte,
        o3: Byte,
        o4: Byte,
        o5: Byte,
    ) : this(byteArrayOf(o0, o1, o2, o3, o4, o5))

    companion object {

        val allZero: MacAddress get() = MacAddress(0,0,0,0,0,0)

        // Returns null unless exactly twelve hex digits remain once colons are removed; for
        // example "aa:bb:cc:00:11:22" yields the bytes AA BB CC 00 11 22.
        fun toByteArray(macAddress: String): ByteArray? {
            val slim = macAddress.replace(":", "")
            if (!validate(slim)) return null
            val res = (0 until 6)
                .map { slim.substring(2 * it, 2 * it + 2) }
                .map { it.toInt(16).toByte() }
                .toByteArray()
            return res
        }

        private fun validate(slimMac: String): Boolean =
            if (slimMac.length != 12) false
            else "^[0-9a-fA-F]+$"
                .toPattern()
                .matcher(slimMac).matches()
    }

    override fun hashCode(): Int = byteArray.contentHashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MacAddress
        if (!byteArray.contentEquals(other.byteArray)) return false
        return true
    }

    override fun setByteArray(data: ByteArray) {
        byteArray = data
    }

    /**
     * Returns a copy, so callers cannot change this address's bytes through the result.
     */
    override fun toByteArray(): ByteArray {
        return byteArray.clone()
    }

    override fun toString(): String {
        return this.byteArray.map {
            // Adds 256 to negative bytes, so -1 becomes 255 and prints as FF.
            it.toInt().let { i -> if (i < 0) i + 256 else i }
        }.joinToString(":") {
            it.toString(16)
                .padStart(2, '0')
        }.uppercase(Locale.ROOT)
    }
}
