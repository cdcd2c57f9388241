/*
 * Holds one block of settings as nullable properties, each tied by a TlvField annotation to a
 * numeric tag and a byte length so it can be read and written as TLV; it is also marked for
 * kotlinx.serialization. One-byte fields carry flags, counts and enum codes, while the arrays and
 * the MAC address list use length 0. The two nested enums tie each constant to a Byte code through
 * NumberValue and are serialized with NumberValueSerializer. equals and hashCode are written by
 * hand because the data class versions would compare arrays by reference.
 */
package jp.belviren.decodesettinglib.generic.security.wtb

import kotlinx.serialization.Serializable
import app.tlv.TlvField
import app.tlv.TlvSerializable
import values.NumberValue
import serializers.NumberValueSerializer
import jp.belviren.decodesettinglib.generic.types.MacAddressList

/**
 * Tags run from 0x0400 to 0x040B in declaration order. Every length-0 field also sets maxLength,
 * except tag 0x040B, which sets none.
 */
@TlvSerializable
@Serializable
data class WtbInfoContainer(
        @field:TlvField(id = 0x0400, length = 1)
        var Wtb_type: WtbType?,
        @field:TlvField(id = 0x0401, length = 1)
        var Wtb_enabled: Boolean?,
        @field:TlvField(id = 0x0402, length = 1)
        var Wtb_cfilter_enabled: Boolean?,
        @field:TlvField(id = 0x0403, length = 1)
        var Wtb_cfilter_device_info_num: Int?,
        @field:TlvField(id = 0x0404, length = 0, maxLength = 64)
        var Wtb_cfilter_device_info_container: Array<WtbContentsFilterDeviceInfoContainer>?,
        @field:TlvField(id = 0x0405, length = 1)
        var Wtb_ssl_filter_enabled: Boolean?,
        @field:TlvField(id = 0x0406, length = 1)
        var Wtb_upnp_block_default: WtbUPnPBlockDefault?,
        @field:TlvField(id = 0x0407, length = 1)
        var Wtb_upnp_block_device_info_num: Int?,
        @field:TlvField(id = 0x0408, length = 0, maxLength = 64)
        var Wtb_upnp_block_device_info_container: Array<WtbUPnPBlockDeviceInfoContainer>?,
        @field:TlvField(id = 0x0409, length = 0, maxLength = 384)
        var Wtb_block_device_macaddr_list: MacAddressList?,
        @field:TlvField(id = 0x040A, length = 1)
        var Wtb_block_url_info_num: Int?,
        @field:TlvField(id = 0x040B, length = 0)
        var Wtb_block_url_info_container: Array<WtbBlockUrlInfoContainer>?
) {
    /**
     * Builds an instance with all twelve properties null, so callers can create an empty container
     * and assign fields afterwards.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, null)

    // Array properties are compared by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass here and so returns false. Requiring the exact same
        // class also makes instances of any other type unequal.
        if (javaClass != other?.javaClass) return false

        // Smart-casts other so its properties can be read below.
        other as WtbInfoContainer

        if (Wtb_type != other.Wtb_type) return false
        if (Wtb_enabled != other.Wtb_enabled) return false
        if (Wtb_cfilter_enabled != other.Wtb_cfilter_enabled) return false
        if (Wtb_cfilter_device_info_num != other.Wtb_cfilter_device_info_num) return false
        // Each array check follows one pattern: both null are equal, exactly one null is unequal,
        // and otherwise contentEquals compares the arrays element by element using each element's
        // equals.
        if (Wtb_cfilter_device_info_container != null) {
            if (other.Wtb_cfilter_device_info_container == null) return false
            if (!Wtb_cfilter_device_info_container.contentEquals(other.Wtb_cfilter_device_info_container)) return false
        } else if (other.Wtb_cfilter_device_info_container != null) return false
        if (Wtb_ssl_filter_enabled != other.Wtb_ssl_filter_enabled) return false
        if (Wtb_upnp_block_default != other.Wtb_upnp_block_default) return false
        if (Wtb_upnp_block_device_info_num != other.Wtb_upnp_block_device_info_num) return false
        if (Wtb_upnp_block_device_info_container != null) {
            if (other.Wtb_upnp_block_device_info_container == null) return false
            if (!Wtb_upnp_block_device_info_container.contentEquals(other.Wtb_upnp_block_device_info_container)) return false
        } else if (other.Wtb_upnp_block_device_info_container != null) return false
        // MacAddressList is not an array, so its own equals decides.
        if (Wtb_block_device_macaddr_list != other.Wtb_block_device_macaddr_list) return false
        if (Wtb_block_url_info_num != other.Wtb_block_url_info_num) return false
        if (Wtb_block_url_info_container != null) {
            if (other.Wtb_block_url_info_container == null) return false
            if (!Wtb_block_url_info_container.contentEquals(other.Wtb_block_url_info_container)) return false
        } else if (other.Wtb_block_url_info_container != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = Wtb_type?.hashCode() ?: 0
        result = 31 * result + (Wtb_enabled?.hashCode() ?: 0)
        result = 31 * result + (Wtb_cfilter_enabled?.hashCode() ?: 0)
        result = 31 * result + (Wtb_cfilter_device_info_num ?: 0)
        // contentHashCode keeps arrays that are equal by content hashing alike, matching
        // contentEquals in equals.
        result = 31 * result + (Wtb_cfilter_device_info_container?.contentHashCode() ?: 0)
        result = 31 * result + (Wtb_ssl_filter_enabled?.hashCode() ?: 0)
        result = 31 * result + (Wtb_upnp_block_default?.hashCode() ?: 0)
        result = 31 * result + (Wtb_upnp_block_device_info_num ?: 0)
        result = 31 * result + (Wtb_upnp_block_device_info_container?.contentHashCode() ?: 0)
        result = 31 * result + (Wtb_block_device_macaddr_list?.hashCode() ?: 0)
        result = 31 * result + (Wtb_block_url_info_num ?: 0)
        result = 31 * result + (Wtb_block_url_info_container?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Each constant exposes its Byte code as value, and NumberValueSerializer is the serializer
     * for the enum.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class WtbType(override val value: Byte): NumberValue<Byte> {
        UnknownOrUnsupported(0),
        Premium(1),
        Basic(2);
    }

    @Serializable(with = NumberValueSerializer::class)
    enum class WtbUPnPBlockDefault(override val value: Byte): NumberValue<Byte> {
        /**
         * Deny is code 0 and Allow is code 1.
         */
        Deny(0),
        Allow(1);
    }
}
