/*
 * Holds an ordered list of MAC addresses that packs into one byte array of consecutive six-byte
 * entries and unpacks back from one, with equality based on the list's contents.
 */
package jp.belviren.decodesettinglib.generic.types

import serializers.MacAddressListSerializer
import app.tlv.ByteSerializable
import kotlinx.serialization.Serializable

@Serializable(with = MacAddressListSerializer::class)
data class MacAddressList(
    val list: MutableList<MacAddress> = mutableListOf()
) : ByteSerializable {

    fun add(macAddress: MacAddress){
        list.add(macAddress)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MacAddressList) return false

        if (list != other.list) return false
        return true
    }

    override fun hashCode(): Int {
        return list.hashCode()
    }

    /**
     * Replaces the contents: a null array leaves the list empty, and trailing bytes short of six
     * are ignored, so 14 bytes give two addresses.
     */
    override fun setByteArray(data: ByteArray?) {
        list.clear()
        // Splits the data into 6-byte MAC addresses
        data?.also {
            (0 until data.size/6)
                .map { it * 6 }
                .map { data.copyOfRange(it, it + 6) }
                .map{MacAddress(it)}
                .forEach { add(it) }
        }
    }

    override fun toByteArray(): ByteArray =
        list.map{it.toByteArray().toList()}
            .flatten()
            .toByteArray()
}
