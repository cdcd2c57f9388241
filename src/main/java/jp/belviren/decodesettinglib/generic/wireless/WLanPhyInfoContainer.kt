/*
 * Holds one wireless PHY's settings as nullable fields, each marked with its own @TlvField code
 * from 0x100 to 0x108, and is also a kotlinx.serialization class. equals and hashCode are written
 * out so that the SSID container array is compared and hashed by content rather than by reference.
 * PhyType is serialized through NumberValueSerializer using its byte value. PhyCapability keeps
 * band-support flags in one Int bitmap and converts it to and from four big-endian bytes.
 */
package jp.belviren.decodesettinglib.generic.wireless

import kotlinx.serialization.Serializable
import serializers.NumberValueSerializer
import app.tlv.ByteSerializable
import app.tlv.TlvField
import app.tlv.TlvSerializable
import values.NumberValue

@TlvSerializable
@Serializable
data class WLanPhyInfoContainer(
    @JvmField @TlvField(0x100, 1)
    var Wlan_phy_type: PhyType?,

    @JvmField @TlvField(0x101, 1)
    var Wlan_phy_interface_index: Int?,

    @JvmField @TlvField(0x102, 4)
    var Wlan_phy_capability: PhyCapability?,

    @JvmField @TlvField(0x103, 1)
    var Wlan_phy_enabled: Boolean?,

    @JvmField @TlvField(0x104, 1)
    var Wlan_phy_any_ssid: Boolean?,

    @JvmField @TlvField(0x105, 1)
    var Wlan_phy_ext_sta_separator: Boolean?,

    @JvmField @TlvField(0x106, 1)
    var Wlan_ssid_info_num: Int?,

    @JvmField @TlvField(0x107, 0)
    var Wlan_ssid_info_container: Array<WLanSsidInfoContainer>?,

    @JvmField @TlvField(0x108, 1)
    var Wlan_phy_macfilter_enabled: Boolean?
) {
    /**
     * Every field starts as null.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (WLanPhyInfoContainer::class.java != other?.javaClass) return false

        other as WLanPhyInfoContainer

        if (Wlan_phy_type != other.Wlan_phy_type) return false
        if (Wlan_phy_interface_index != other.Wlan_phy_interface_index) return false
        if (Wlan_phy_capability != other.Wlan_phy_capability) return false
        if (Wlan_phy_enabled != other.Wlan_phy_enabled) return false
        if (Wlan_phy_any_ssid != other.Wlan_phy_any_ssid) return false
        if (Wlan_phy_ext_sta_separator != other.Wlan_phy_ext_sta_separator) return false
        if (Wlan_ssid_info_num != other.Wlan_ssid_info_num) return false
        // Arrays are compared by content, not by reference
        val containers = Wlan_ssid_info_container
        // Two null arrays count as equal, and a null array never equals a non-null one.
        if (containers != null) {
            val otherContainers = other.Wlan_ssid_info_container ?: return false
            if (!containers.contentEquals(otherContainers)) return false
        } else if (other.Wlan_ssid_info_container != null) return false
        if (Wlan_phy_macfilter_enabled != other.Wlan_phy_macfilter_enabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = Wlan_phy_type?.hashCode() ?: 0
        // Nullable Ints add their own value, or 0 when null, so null and 0 hash alike even though
        // equals tells them apart.
        result = 31 * result + (Wlan_phy_interface_index ?: 0)
        result = 31 * result + (Wlan_phy_capability?.hashCode() ?: 0)
        result = 31 * result + (Wlan_phy_enabled?.hashCode() ?: 0)
        result = 31 * result + (Wlan_phy_any_ssid?.hashCode() ?: 0)
        result = 31 * result + (Wlan_phy_ext_sta_separator?.hashCode() ?: 0)
        result = 31 * result + (Wlan_ssid_info_num ?: 0)
        // contentHashCode matches the contentEquals check in equals, so equal instances get equal
        // hashes.
        result = 31 * result + (Wlan_ssid_info_container?.contentHashCode() ?: 0)
        result = 31 * result + (Wlan_phy_macfilter_enabled?.hashCode() ?: 0)
        return result
    }

    @Serializable(with = NumberValueSerializer::class)
    enum class PhyType(override val value: Byte) : NumberValue<Byte> {
        Unknown(0x00),
        BandWidth24GHz(0x01),
        BandWidth5GHz(0x02),
        BandWidth6GHz(0x03)
    }

    @Serializable
    class PhyCapability(var bitmap: Int = 0x00) : ByteSerializable {
        /**
         * Each getter tests a single companion-object bit, so any mix of bands can be set at once.
         */
        val supports24GHz: Boolean
            get() = (bitmap and Capability24GHz) != 0
        val supports5GHzW52: Boolean
            get() = (bitmap and Capability5GHzW52) != 0
        val supports5GHzW53: Boolean
            get() = (bitmap and Capability5GHzW53) != 0
        val supports5GHzW56: Boolean
            get() = (bitmap and Capability5GHzW56) != 0
        val supports6GHzUNII5: Boolean
            get() = (bitmap and Capability6GHzUNII5) != 0

        // Reads the first four bytes as a big-endian bitmap
        override fun setByteArray(data: ByteArray?) {
            if (data != null) {
                // Each byte is masked to 0..255 and shifted by 24, 16, 8 or 0, because minus binds
                // tighter than shl. The shifted bytes occupy separate bit ranges, so summing them
                // is the same as OR-ing them. For example, bytes 00 00 00 1B give 0x1B, which
                // reports 2.4 GHz, W52, W56 and 6 GHz UNII-5. A null array leaves bitmap
                // unchanged.
                bitmap = (0..3).sumOf {
                    (data[it].toInt() and 0xFF) shl 24 - (it * 8)
                }
            }
        }
        override fun toByteArray(): ByteArray {
            // This is the inverse of setByteArray, with the most significant byte first, so 0x1B
            // becomes 00 00 00 1B.
            return byteArrayOf(
                (bitmap shr 24 and 0xFF).toByte(),
                (bitmap shr 16 and 0xFF).toByte(),
                (bitmap shr 8 and 0xFF).toByte(),
                (bitmap and 0xFF).toByte()
            )
        }

        companion object {
            /**
             * Each flag is a distinct single bit, so flags combine with or into bitmap.
             */
            val Capability24GHz = 0x1
            val Capability5GHzW52 = 0x2
            val Capability5GHzW53 = 0x4
            val Capability5GHzW56 = 0x8
            val Capability6GHzUNII5 = 0x10
        }
    }
}
