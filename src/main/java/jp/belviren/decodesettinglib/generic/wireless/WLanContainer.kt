/*
 * Holds one block of wireless settings as a data class whose nullable properties each carry a
 * `TlvField` id and byte length. The same class is also marked `@Serializable`, so one instance
 * can go through both the TLV annotations and kotlinx serialization. The three array properties
 * and the MAC list declare length 0 together with a maxLength, while scalar properties declare
 * fixed lengths of 1 or 4. `equals` and `hashCode` are overridden together so that the array
 * properties compare by content. The nested enums give each setting's byte code a name through
 * `NumberValue<Byte>`.
 */
package jp.belviren.decodesettinglib.generic.wireless

import app.tlv.TlvField
import app.tlv.TlvSerializable
import values.NumberValue
import serializers.InetAddressSerializer
import serializers.NumberValueSerializer
import jp.belviren.decodesettinglib.generic.types.AutoOrManual
import jp.belviren.decodesettinglib.generic.types.MacAddressList
import kotlinx.serialization.Serializable
import java.net.InetAddress

@Serializable
@TlvSerializable
data class WLanContainer(

    @JvmField
    @TlvField(id = 0, length = 1)
    var Wlan_phy_info_num: Int? = null,
    @JvmField
    @TlvField(
        id = 1,
        length = 0,
        maxLength = 4
    )
    var Wlan_phy_info_container: Array<WLanPhyInfoContainer>? = null,

    @JvmField
    @TlvField(id = 2, length = 1)
    var Wlan_bandsteer_enabled: BandSteerMode? = null,
    @JvmField
    @TlvField(id = 3, length = 1)
    var Wlan_bandsteer_policy: BandSteerPolicy? = null,
    @JvmField
    @TlvField(id = 4, length = 1)
    var Wlan_bandsteer_sta_info_num: Int? = null,
    @JvmField
    @TlvField(
        id = 5,
        length = 0,
        maxLength = 64
    )
    var Wlan_bandsteer_sta_info_container: Array<WLanBandSteerStaInfoContainer>? = null,

    @JvmField
    @TlvField(id = 6, length = 1)
    var Wlan_easymesh_enabled: Boolean? = null,
    @JvmField
    @TlvField(id = 7, length = 1)
    var Wlan_easymesh_11r_fast_roaming: Boolean? = null,
    @JvmField
    @TlvField(id = 8, length = 1)
    var Wlan_easymesh_traffic_separator: Boolean? = null,

    @JvmField
    @TlvField(id = 9, length = 1)
    var Wlan_wps_enabled: Boolean? = null,
    @JvmField
    @TlvField(id = 10, length = 1)
    var Wlan_aoss_btn_enabled: Boolean? = null,

    @JvmField
    @TlvField(id = 11, length = 1)
    var Wlan_macfilter_macaddr_num: Int? = null,
    @JvmField
    @TlvField(
        id = 12,
        length = 0,
        maxLength = 384
    )
    var Wlan_macfilter_macaddr_info: MacAddressList? = null,

    @JvmField
    @TlvField(id = 13, length = 1)
    var Wlan_guestport_enable: Boolean? = null,
    @JvmField
    @TlvField(id = 14, length = 1)
    var Wlan_guestport_enable_auth_user: Boolean? = null,
    @JvmField
    @TlvField(id = 15, length = 1)
    var Wlan_guestport_available_time: GuestPortAvailableTime? = null,
    @JvmField
    @TlvField(id = 16, length = 1)
    var Wlan_guestport_ipv4_method: AutoOrManual? = null,
    @JvmField
    @TlvField(id = 17, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Wlan_guestport_ipv4_addr: InetAddress? = null,
    @JvmField
    @TlvField(id = 18, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Wlan_guestport_subnet_mask: InetAddress? = null,
    @JvmField
    @TlvField(id = 19, length = 1)
    var Wlan_guestport_ipv4_dhcp: Boolean? = null,


    @JvmField
    @TlvField(id = 21, length = 1)
    var Wlan_guestport_user_container_num: Int? = null,

    @JvmField
    @TlvField(
        id = 22,
        length = 0,
        maxLength = 5
    )
    var Wlan_guestport_user_container: Array<WLanGuestPortUserContainer>? = null,

    @JvmField
    @TlvField(id = 23, length = 1)
    var Wlan_bandsteer_enable_common_interface: Boolean? = null
) {

    // Array properties are compared by content.
    override fun equals(other: Any?): Boolean {
        // Identity is checked first as a shortcut; an instance always equals itself.
        if (this === other) return true
        // A null `other` gives a null `javaClass` on the right, so this line also rejects null.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail after the class check, and it smart-casts `other` for the
        // comparisons below.
        other as WLanContainer

        // `!=` on nullable values calls `equals`, so two nulls count as equal and a null never
        // equals a set value.
        if (Wlan_phy_info_num != other.Wlan_phy_info_num) return false
        // The data class default would compare arrays by reference, so arrays are checked here in
        // three cases. Both null counts as equal, and exactly one null counts as unequal.
        // Otherwise `contentEquals` compares sizes and then elements in order with each element's
        // own `equals`, so two arrays holding equal entries in the same order match.
        if (Wlan_phy_info_container != null) {
            if (other.Wlan_phy_info_container == null) return false
            if (!Wlan_phy_info_container.contentEquals(other.Wlan_phy_info_container)) return false
        } else if (other.Wlan_phy_info_container != null) return false
        if (Wlan_bandsteer_enabled != other.Wlan_bandsteer_enabled) return false
        if (Wlan_bandsteer_policy != other.Wlan_bandsteer_policy) return false
        if (Wlan_bandsteer_sta_info_num != other.Wlan_bandsteer_sta_info_num) return false
        if (Wlan_bandsteer_sta_info_container != null) {
            if (other.Wlan_bandsteer_sta_info_container == null) return false
            if (!Wlan_bandsteer_sta_info_container.contentEquals(other.Wlan_bandsteer_sta_info_container)) return false
        } else if (other.Wlan_bandsteer_sta_info_container != null) return false
        if (Wlan_easymesh_enabled != other.Wlan_easymesh_enabled) return false
        if (Wlan_easymesh_11r_fast_roaming != other.Wlan_easymesh_11r_fast_roaming) return false
        if (Wlan_easymesh_traffic_separator != other.Wlan_easymesh_traffic_separator) return false
        if (Wlan_wps_enabled != other.Wlan_wps_enabled) return false
        if (Wlan_aoss_btn_enabled != other.Wlan_aoss_btn_enabled) return false
        if (Wlan_macfilter_macaddr_num != other.Wlan_macfilter_macaddr_num) return false
        // `MacAddressList` is not an array, so `!=` relies on that type's own `equals`.
        if (Wlan_macfilter_macaddr_info != other.Wlan_macfilter_macaddr_info) return false
        if (Wlan_guestport_enable != other.Wlan_guestport_enable) return false
        if (Wlan_guestport_enable_auth_user != other.Wlan_guestport_enable_auth_user) return false
        if (Wlan_guestport_available_time != other.Wlan_guestport_available_time) return false
        if (Wlan_guestport_ipv4_method != other.Wlan_guestport_ipv4_method) return false
        // `InetAddress.equals` compares the IP addresses, not the host names, so two addresses
        // made from the same four bytes match.
        if (Wlan_guestport_ipv4_addr != other.Wlan_guestport_ipv4_addr) return false
        if (Wlan_guestport_subnet_mask != other.Wlan_guestport_subnet_mask) return false
        if (Wlan_guestport_ipv4_dhcp != other.Wlan_guestport_ipv4_dhcp) return false
        if (Wlan_guestport_user_container_num != other.Wlan_guestport_user_container_num) return false
        if (Wlan_guestport_user_container != null) {
            if (other.Wlan_guestport_user_container == null) return false
            if (!Wlan_guestport_user_container.contentEquals(other.Wlan_guestport_user_container)) return false
        } else if (other.Wlan_guestport_user_container != null) return false
        if (Wlan_bandsteer_enable_common_interface != other.Wlan_bandsteer_enable_common_interface) return false

        return true
    }

    // Must agree with `equals`: each array adds `contentHashCode()`, each null adds 0, and the
    // other properties add their own `hashCode()`. The fields are mixed in the same order as in
    // `equals` with the usual factor of 31. For example, with `Wlan_phy_info_num` = 2 and a null
    // phy array, the value after the second line is 31 * 2 + 0 = 62. Any property added to
    // `equals` must also be added here.
    override fun hashCode(): Int {
        // A boxed `Int`'s hash is the number itself, so the value is used directly.
        var result = Wlan_phy_info_num ?: 0
        result = 31 * result + (Wlan_phy_info_container?.contentHashCode() ?: 0)
        result = 31 * result + (Wlan_bandsteer_enabled?.hashCode() ?: 0)
        result = 31 * result + (Wlan_bandsteer_policy?.hashCode() ?: 0)
        result = 31 * result + (Wlan_bandsteer_sta_info_num ?: 0)
        result = 31 * result + (Wlan_bandsteer_sta_info_container?.contentHashCode() ?: 0)
        result = 31 * result + (Wlan_easymesh_enabled?.hashCode() ?: 0)
        result = 31 * result + (Wlan_easymesh_11r_fast_roaming?.hashCode() ?: 0)
        result = 31 * result + (Wlan_easymesh_traffic_separator?.hashCode() ?: 0)
        result = 31 * result + (Wlan_wps_enabled?.hashCode() ?: 0)
        result = 31 * result + (Wlan_aoss_btn_enabled?.hashCode() ?: 0)
        result = 31 * result + (Wlan_macfilter_macaddr_num ?: 0)
        result = 31 * result + (Wlan_macfilter_macaddr_info?.hashCode() ?: 0)
        result = 31 * result + (Wlan_guestport_enable?.hashCode() ?: 0)
        result = 31 * result + (Wlan_guestport_enable_auth_user?.hashCode() ?: 0)
        result = 31 * result + (Wlan_guestport_available_time?.hashCode() ?: 0)
        result = 31 * result + (Wlan_guestport_ipv4_method?.hashCode() ?: 0)
        result = 31 * result + (Wlan_guestport_ipv4_addr?.hashCode() ?: 0)
        result = 31 * result + (Wlan_guestport_subnet_mask?.hashCode() ?: 0)
        result = 31 * result + (Wlan_guestport_ipv4_dhcp?.hashCode() ?: 0)
        result = 31 * result + (Wlan_guestport_user_container_num ?: 0)
        result = 31 * result + (Wlan_guestport_user_container?.contentHashCode() ?: 0)
        result = 31 * result + (Wlan_bandsteer_enable_common_interface?.hashCode() ?: 0)
        return result
    }

    // `NumberValueSerializer` replaces the default name-based enum serializer, so each constant is
    // handled through its `value` byte, which fits the 1-byte TLV length.
    @Serializable(with = NumberValueSerializer::class)
    enum class BandSteerMode(override val value: Byte) : NumberValue<Byte> {
        /**
         * Bit 0 of the code marks enabled (0x01, 0x03) and bit 1 marks the Lite variant (0x02,
         * 0x03), so 0x03 is enabled Lite.
         */
        DisableNormal(0x00),
        EnableNormal(0x01),
        DisableLite(0x02),
        EnableLite(0x03)
    }

    @Serializable(with = NumberValueSerializer::class)
    enum class BandSteerPolicy(override val value: Byte) : NumberValue<Byte> {
        /**
         * The codes run from 0x00 to 0x04 in declaration order, and each name matches one byte
         * code.
         */
        Use5GHzOnCongestionOf24GHz(0x00),
        Use5GHzPrimary(0x01),
        UseNonCongestionBand(0x02),
        Use6GHzOnCongestion(0x03),
        Use6GHzPrimary(0x04)
    }

    @Serializable(with = NumberValueSerializer::class)
    enum class GuestPortAvailableTime(override val value: Byte) : NumberValue<Byte> {
        /**
         * 0x00 means no limit, and every other code equals its hour count. For example, 0x0a is 10
         * hours and 0x18 is the largest, at 24 hours.
         */
        Infinite(0x00),
        Limit1Hour(0x01),
        Limit2Hours(0x02),
        Limit3Hours(0x03),
        Limit4Hours(0x04),
        Limit5Hours(0x05),
        Limit6Hours(0x06),
        Limit7Hours(0x07),
        Limit8Hours(0x08),
        Limit9Hours(0x09),
        Limit10Hours(0x0a),
        Limit11Hours(0x0b),
        Limit12Hours(0x0c),
        Limit13Hours(0x0d),
        Limit14Hours(0x0e),
        Limit15Hours(0x0f),
        Limit16Hours(0x10),
        Limit17Hours(0x11),
        Limit18Hours(0x12),
        Limit19Hours(0x13),
        Limit20Hours(0x14),
        Limit21Hours(0x15),
        Limit22Hours(0x16),
        Limit23Hours(0x17),
        Limit24Hours(0x18)
    }
}
