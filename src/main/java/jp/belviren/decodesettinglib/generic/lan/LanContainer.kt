/*
 * Defines one LAN settings record as 26 nullable, mutable properties, each tied by a TlvField
 * annotation to an item id from 0x0000 to 0x0019 and a byte length, and also marked for
 * kotlinx.serialization. InetAddress values go through InetAddressSerializer, and the nested
 * byte-coded enums go through NumberValueSerializer. A no-argument constructor gives an all-null
 * record that callers can fill one field at a time. equals and hashCode are written out by hand so
 * the route array is compared by content: a data class's generated versions would compare arrays
 * by reference.
 */
package jp.belviren.decodesettinglib.generic.lan

import java.net.InetAddress
import kotlinx.serialization.Serializable
import values.NumberValue
import serializers.InetAddressSerializer
import serializers.NumberValueSerializer
import app.tlv.TlvField
import app.tlv.TlvSerializable

/**
 * Each property's TlvField id matches its position in the constructor, and length gives the fixed
 * byte size of the item. The text and array items (0x0005, 0x000f, 0x0017, 0x0019) declare length
 * 0 with a maxLength bound instead. Every property is nullable, so a null means the item holds no
 * value in this record. The two count fields, 0x0016 and 0x0018, sit directly before the arrays
 * they count, but nothing in this class checks that a count matches its array's size.
 */
@TlvSerializable
@Serializable
data class LanContainer(
    // [0x0000] Item size: 4 byte (32bit)
    // アクセスポイント(AirStation)のLANのIPv4アドレス
    @JvmField
    @TlvField(id = 0x0000, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_router_ipv4_addr: InetAddress?,

    // [0x0001] Item size: 4 byte (32bit)
    // アクセスポイント(AirStation)のLANのサブネットマスク
    @JvmField
    @TlvField(id = 0x0001, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_router_subnet_mask: InetAddress?,

    @JvmField
    @TlvField(id = 0x0002, length = 1)
    var Lan_router_ipv4_dhcp: Boolean?,

    // [0x0003] Item size: 4 byte (32bit)
    /**
     * DHCPサーバに使用する開始IPアドレス。
     */
    @JvmField
    @TlvField(id = 0x0003, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_router_ipv4_dhcp_start_ipaddr: InetAddress?,

    @JvmField
    @TlvField(id = 0x0004, length = 2)
    var Lan_router_ipv4_dhcp_lease_num: Int?,

    // [0x0005] Item size: 0-128 byte
    @JvmField
    @TlvField(id = 0x0005, length = 0, maxLength = 128)
    var Lan_router_ipv4_dhcp_exclude_ipaddr: String?,

    @JvmField
    @TlvField(id = 0x0006, length = 2)
    var Lan_router_ipv4_dhcp_lease_time: Int?,

    // [0x0007] Item size: 1 byte
    @JvmField
    @TlvField(id = 0x0007, length = 1)
    var Lan_router_ipv4_ext_notify_dgw: NotifyDefaultGateway?,

    // [0x0008] Item size: 4 byte (32bit)
    @JvmField
    @TlvField(id = 0x0008, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_router_ipv4_ext_notify_dgw_ipaddr: InetAddress?,

    // [0x0009] Item size: 1 byte
    @JvmField
    @TlvField(id = 0x0009, length = 1)
    var Lan_router_ipv4_ext_notify_dns_type: NotifyDNSType?,

    // [0x000a] Item size: 4 byte (32bit)
    @JvmField
    @TlvField(id = 0x000a, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_router_ipv4_ext_notify_dns_pri_ipaddr: InetAddress?,

    // [0x000b] Item size: 4 byte (32bit)
    @JvmField
    @TlvField(id = 0x000b, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_router_ipv4_ext_notify_dns_sec_ipaddr: InetAddress?,

    // [0x000c] Item size: 1 byte
    @JvmField
    @TlvField(id = 0x000c, length = 1)
    var Lan_router_ipv4_ext_notify_wins_type: NotifyWINSType?,

    // [0x000d] Item size: 4 byte (32bit)
    @JvmField
    @TlvField(id = 0x000d, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_router_ipv4_ext_notify_wins_ipaddr: InetAddress?,

    // [0x000e] Item size: 1 byte
    @JvmField
    @TlvField(id = 0x000e, length = 1)
    var Lan_router_ipv4_ext_notify_domain_type: NotifyDomainType?,

    // [0x000f] Item size: 0 byte - 127 byte
    // ドメイン名
    @JvmField
    @TlvField(id = 0x000f, length = 0, maxLength = 127)
    var Lan_router_ipv4_ext_notify_domain_name: String?,

    // [0x0010] Item size: 1 byte
    // アクセスポイント(AirStation)のLAN側ブリッジモードにおけるIPアドレスの取得方法
    @JvmField
    @TlvField(id = 0x0010, length = 1)
    var Lan_bridge_ipv4_method: BridgeIPv4Method?,

    // [0x0011] Item size: 4 byte (32bit)
    /**
     * IPv4アドレス。
     */
    @JvmField
    @TlvField(id = 0x0011, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_bridge_ipv4_addr: InetAddress?,

    // [0x0012] Item size: 4 byte (32bit)
    @JvmField
    @TlvField(id = 0x0012, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_bridge_subnet_mask: InetAddress?,

    // [0x0013] Item size: 4 byte (32bit)
    /**
     * 接続先となるネットワークのローカルIPアドレスをデフォルトゲートウェイとして設定。
     */
    @JvmField
    @TlvField(id = 0x0013, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_bridge_ipv4_dgw: InetAddress?,

    // [0x0014] Item size: 4 byte (32bit)
    /**
     * プライマリーDNSサーバのローカルIPアドレスを設定。
     */
    @JvmField
    @TlvField(id = 0x0014, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_bridge_ipv4_dns_pri_ipaddr: InetAddress?,

    // [0x0015] Item size: 4 byte (32bit)
    @JvmField
    @TlvField(id = 0x0015, length = 4)
    @Serializable(with = InetAddressSerializer::class)
    var Lan_bridge_ipv4_dns_sec_ipaddr: InetAddress?,

    /**
     * dhcpサーバ割り当てコンテナ数
     */
    // [0x0016] Item size: 2 byte
    @JvmField
    @TlvField(id = 0x0016, length = 2)
    var Lan_router_ipv4_dhcp_lease_info_num: Int?,

    // [0x0017] Item size: 0 byte - 256 byte
    //  arr_item[0]: LanDhcpLeaseInfoContainer
    @JvmField
    @TlvField(id = 0x0017, length = 0, maxLength = 256)
    var Lan_dhcp_lease_info_container: Array<LanDhcpLeaseInfoContainer>?,

    /**
     * スタティックルーティング・コンテナ数。
     */
    // [0x0018] Item size: 1 byte
    @JvmField
    @TlvField(id = 0x0018, length = 1)
    var Lan_route_info_num: Int?,

    // Item size: 0 byte - 32 byte
    //  arr_item[0]: LanRouteInfoContainer
    @JvmField
    @TlvField(id = 0x0019, length = 0, maxLength = 32)
    var Lan_route_info_container: Array<LanRouteInfoContainer>?
) {
    // Passes null for all 26 primary parameters in declaration order. If a property is added or
    // removed, this list must change to match, or the call will no longer compile.
    constructor() : this(
        null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null
    )

    // Lan_dhcp_lease_info_container is not part of equality or the hash code.
    override fun equals(other: Any?): Boolean {
        // Returning early on the same reference skips the field-by-field comparison.
        if (this === other) return true
        // Comparing javaClass, rather than using an is-check, rejects null and any subclass
        // instance. This keeps equals symmetric.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, because the class check above has already passed; it only lets
        // the code below read other's fields.
        other as LanContainer

        if (Lan_router_ipv4_addr != other.Lan_router_ipv4_addr) return false
        if (Lan_router_subnet_mask != other.Lan_router_subnet_mask) return false
        if (Lan_router_ipv4_dhcp != other.Lan_router_ipv4_dhcp) return false
        if (Lan_router_ipv4_dhcp_start_ipaddr != other.Lan_router_ipv4_dhcp_start_ipaddr) return false
        if (Lan_router_ipv4_dhcp_lease_num != other.Lan_router_ipv4_dhcp_lease_num) return false
        if (Lan_router_ipv4_dhcp_exclude_ipaddr != other.Lan_router_ipv4_dhcp_exclude_ipaddr) return false
        if (Lan_router_ipv4_dhcp_lease_time != other.Lan_router_ipv4_dhcp_lease_time) return false
        // Enum constants are singletons, so these comparisons amount to identity checks.
        if (Lan_router_ipv4_ext_notify_dgw != other.Lan_router_ipv4_ext_notify_dgw) return false
        if (Lan_router_ipv4_ext_notify_dgw_ipaddr != other.Lan_router_ipv4_ext_notify_dgw_ipaddr) return false
        if (Lan_router_ipv4_ext_notify_dns_type != other.Lan_router_ipv4_ext_notify_dns_type) return false
        if (Lan_router_ipv4_ext_notify_dns_pri_ipaddr != other.Lan_router_ipv4_ext_notify_dns_pri_ipaddr) return false
        if (Lan_router_ipv4_ext_notify_dns_sec_ipaddr != other.Lan_router_ipv4_ext_notify_dns_sec_ipaddr) return false
        if (Lan_router_ipv4_ext_notify_wins_type != other.Lan_router_ipv4_ext_notify_wins_type) return false
        if (Lan_router_ipv4_ext_notify_wins_ipaddr != other.Lan_router_ipv4_ext_notify_wins_ipaddr) return false
        if (Lan_router_ipv4_ext_notify_domain_type != other.Lan_router_ipv4_ext_notify_domain_type) return false
        if (Lan_router_ipv4_ext_notify_domain_name != other.Lan_router_ipv4_ext_notify_domain_name) return false
        if (Lan_bridge_ipv4_method != other.Lan_bridge_ipv4_method) return false
        if (Lan_bridge_ipv4_addr != other.Lan_bridge_ipv4_addr) return false
        if (Lan_bridge_subnet_mask != other.Lan_bridge_subnet_mask) return false
        if (Lan_bridge_ipv4_dgw != other.Lan_bridge_ipv4_dgw) return false
        if (Lan_bridge_ipv4_dns_pri_ipaddr != other.Lan_bridge_ipv4_dns_pri_ipaddr) return false
        if (Lan_bridge_ipv4_dns_sec_ipaddr != other.Lan_bridge_ipv4_dns_sec_ipaddr) return false
        // The count fields are compared as plain Int values. They are not checked against the
        // length of any array.
        if (Lan_router_ipv4_dhcp_lease_info_num != other.Lan_router_ipv4_dhcp_lease_info_num) return false
        if (Lan_route_info_num != other.Lan_route_info_num) return false
        // There are three cases here. If both arrays are null, they are equal. If exactly one is
        // null, the records are unequal. If neither is null, the arrays are compared with
        // contentEquals. A plain != would compare the two array references, so two records decoded
        // separately with the same routes would never be equal.
        if (Lan_route_info_container != null) {
            if (other.Lan_route_info_container == null) return false
            // contentEquals requires the same length and calls equals on each pair of elements in
            // order. Reordering the routes therefore makes two records unequal.
            if (!Lan_route_info_container.contentEquals(other.Lan_route_info_container)) return false
        } else if (other.Lan_route_info_container != null) return false

        return true
    }

    // Folds the same fields that equals compares, in the same order, with the usual multiply-by-31
    // step. Records that are equal therefore always get the same hash. A null field adds 0. Int
    // arithmetic wraps on overflow, which is harmless for a hash. For example, if only
    // Lan_route_info_num is 2, the result stays 0 up to the count line, becomes 31*0+2 = 2 there,
    // and ends as 31*2+0 = 62.
    override fun hashCode(): Int {
        var result = Lan_router_ipv4_addr?.hashCode() ?: 0
        result = 31 * result + (Lan_router_subnet_mask?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_dhcp?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_dhcp_start_ipaddr?.hashCode() ?: 0)
        // An Int is added directly because its hash code is its own value. So a lease count of 0
        // and a null count hash the same, which is allowed because equals still tells them apart.
        result = 31 * result + (Lan_router_ipv4_dhcp_lease_num ?: 0)
        result = 31 * result + (Lan_router_ipv4_dhcp_exclude_ipaddr?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_dhcp_lease_time ?: 0)
        result = 31 * result + (Lan_router_ipv4_ext_notify_dgw?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_ext_notify_dgw_ipaddr?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_ext_notify_dns_type?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_ext_notify_dns_pri_ipaddr?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_ext_notify_dns_sec_ipaddr?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_ext_notify_wins_type?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_ext_notify_wins_ipaddr?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_ext_notify_domain_type?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_ext_notify_domain_name?.hashCode() ?: 0)
        result = 31 * result + (Lan_bridge_ipv4_method?.hashCode() ?: 0)
        result = 31 * result + (Lan_bridge_ipv4_addr?.hashCode() ?: 0)
        result = 31 * result + (Lan_bridge_subnet_mask?.hashCode() ?: 0)
        result = 31 * result + (Lan_bridge_ipv4_dgw?.hashCode() ?: 0)
        result = 31 * result + (Lan_bridge_ipv4_dns_pri_ipaddr?.hashCode() ?: 0)
        result = 31 * result + (Lan_bridge_ipv4_dns_sec_ipaddr?.hashCode() ?: 0)
        result = 31 * result + (Lan_router_ipv4_dhcp_lease_info_num ?: 0)
        result = 31 * result + (Lan_route_info_num ?: 0)
        // contentHashCode is used to match the contentEquals call in equals. With the array's
        // identity hash, two equal records would get different hashes, and they would break
        // hash-based sets and maps.
        result = 31 * result + (Lan_route_info_container?.contentHashCode() ?: 0)
        return result
    }

    // With this serializer each constant is written as its value byte, not as its constant name.
    // The 1-byte item 0x0010 stores this byte.
    @Serializable(with = NumberValueSerializer::class)
    enum class BridgeIPv4Method(override val value: Byte) : NumberValue<Byte> {
        /**
         * DHCP is 0x00 and Manual is 0x01. No constant exists for any other byte, so how another
         * byte is handled depends on NumberValueSerializer.
         */
        DHCP(0x00.toByte()),
        Manual(0x01.toByte())
    }

    @Serializable(with = NumberValueSerializer::class)
    enum class NotifyDNSType(override val value: Byte) : NumberValue<Byte> {
        AirStationLan(0x00.toByte()),
        SpecifiedIPAddress(0x01.toByte()),
        None(0x02.toByte())
    }

    @Serializable(with = NumberValueSerializer::class)
    enum class NotifyDefaultGateway(override val value: Byte) : NumberValue<Byte> {
        AirStationLan(0x00.toByte()),
        SpecifiedIPAddress(0x01.toByte()),
        None(0x02.toByte())
    }

    @Serializable(with = NumberValueSerializer::class)
    enum class NotifyDomainType(override val value: Byte) : NumberValue<Byte> {
        AirStationLan(0x00.toByte()),
        SpecifiedDomainName(0x01.toByte()),
        None(0x02.toByte())
    }

    @Serializable(with = NumberValueSerializer::class)
    enum class NotifyWINSType(override val value: Byte) : NumberValue<Byte> {
        AirStationLan(0x00.toByte()),
        SpecifiedIPAddress(0x01.toByte()),
        None(0x02.toByte())
    }
}
