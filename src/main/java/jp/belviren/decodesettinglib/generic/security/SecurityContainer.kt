/*
 * Holds one complete set of security settings: firewall switches for IPv4 and IPv6, IPv4 and IPv6
 * IP filter lists with their counts, pass-through and UPnP switches, and nested containers for the
 * other filters and timers. Every property is a nullable mutable var, so an absent setting stays
 * null. The annotations let the same object be encoded with kotlinx.serialization and with the TLV
 * codec. Hand-written equals and hashCode make two instances with equal array contents compare and
 * hash as equal.
 */
package jp.belviren.decodesettinglib.generic.security

import app.tlv.TlvField
import app.tlv.TlvSerializable
import jp.belviren.decodesettinglib.generic.security.ifilter.IFilterInfoContainer
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterIPv4InfoContainer
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterIPv6InfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerInfoContainer
import jp.belviren.decodesettinglib.generic.security.wtb.WtbInfoContainer
import kotlinx.serialization.Serializable

/**
 * The first TlvField arguments run from 0 to 18 with no gaps, following the declaration order, so
 * a new field would continue the sequence at 19.
 */
@Serializable
@TlvSerializable
data class SecurityContainer(
    @TlvField(0, 1)
    @JvmField var Sec_firewall_ipv4_nbt: Boolean?,
    @TlvField(1, 1)
    @JvmField var Sec_firewall_ipv4_ident: Boolean?,
    @TlvField(2, 1)
    @JvmField var Sec_firewall_ipv4_ping: Boolean?,

    @TlvField(3, 1)
    @JvmField var Sec_firewall_ipv6_smb: Boolean?,
    @TlvField(4, 1)
    @JvmField var Sec_firewall_ipv6_ident: Boolean?,
    @TlvField(5, 1)
    @JvmField var Sec_firewall_ipv6_ping: Boolean?,
    @TlvField(6, 1)
    @JvmField var Sec_firewall_ipv6_forward_tcp_syn: Boolean?,

    @TlvField(7, 1)
    @JvmField var Sec_ipfilter_ipv4_info_num: Int?,
    @TlvField(8, 0, maxLength = 32)
    @JvmField var Sec_ipfilter_ipv4_info_container: Array<IPFilterIPv4InfoContainer>?,

    @TlvField(9, 1)
    @JvmField var Sec_ipfilter_ipv6_info_num: Int?,
    @TlvField(10, 0, maxLength = 32)
    @JvmField var Sec_ipfilter_ipv6_info_container: Array<IPFilterIPv6InfoContainer>?,

    @TlvField(11, 1)
    @JvmField var Sec_paththrough_pppoe_enabled: Boolean?,
    @TlvField(12, 1)
    @JvmField var Sec_paththrough_pptp_enabled: Boolean?,
    @TlvField(13, 1)
    @JvmField var Sec_upnp_enabled: Boolean?,

    @TlvField(14, 0)
    @JvmField var Sec_ifilter_info_container: IFilterInfoContainer?,
    @TlvField(15, 0)
    @JvmField var Sec_wtb_info_container: WtbInfoContainer?,

    @TlvField(16, 1)
    @JvmField var Sec_kids_timer_enabled: Boolean?,
    @TlvField(17, 0)
    @JvmField var Sec_kids_timer_info_container: KidsTimerInfoContainer?,

    @TlvField(18, 0)
    @JvmField var Sec_wtb2_info_container: WtbInfoContainer?,
) {
    // Passes null for all 19 primary-constructor parameters, so every setting starts out absent
    // and the JvmField vars can be filled in afterwards; the count of nulls must match the
    // parameter list whenever a field is added or removed.
    constructor() : this(
        null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null,
    )

    // Arrays are compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass and fails this check, so the cast below cannot throw.
        if (javaClass != other?.javaClass) return false

        // After the class check this only smart-casts other, so its fields can be read without
        // further casts.
        other as SecurityContainer

        if (Sec_firewall_ipv4_nbt != other.Sec_firewall_ipv4_nbt) return false
        if (Sec_firewall_ipv4_ident != other.Sec_firewall_ipv4_ident) return false
        if (Sec_firewall_ipv4_ping != other.Sec_firewall_ipv4_ping) return false
        if (Sec_firewall_ipv6_smb != other.Sec_firewall_ipv6_smb) return false
        if (Sec_firewall_ipv6_ident != other.Sec_firewall_ipv6_ident) return false
        if (Sec_firewall_ipv6_ping != other.Sec_firewall_ipv6_ping) return false
        if (Sec_firewall_ipv6_forward_tcp_syn != other.Sec_firewall_ipv6_forward_tcp_syn) return false
        if (Sec_ipfilter_ipv4_info_num != other.Sec_ipfilter_ipv4_info_num) return false
        // Two null arrays count as equal, and one null against one non-null as unequal; otherwise
        // contentEquals compares element by element through each element's equals, so two distinct
        // array objects holding [a, b] match.
        if (Sec_ipfilter_ipv4_info_container != null) {
            if (other.Sec_ipfilter_ipv4_info_container == null) return false
            if (!Sec_ipfilter_ipv4_info_container.contentEquals(other.Sec_ipfilter_ipv4_info_container)) return false
        } else if (other.Sec_ipfilter_ipv4_info_container != null) return false
        if (Sec_ipfilter_ipv6_info_num != other.Sec_ipfilter_ipv6_info_num) return false
        if (Sec_ipfilter_ipv6_info_container != null) {
            if (other.Sec_ipfilter_ipv6_info_container == null) return false
            if (!Sec_ipfilter_ipv6_info_container.contentEquals(other.Sec_ipfilter_ipv6_info_container)) return false
        } else if (other.Sec_ipfilter_ipv6_info_container != null) return false
        if (Sec_paththrough_pppoe_enabled != other.Sec_paththrough_pppoe_enabled) return false
        if (Sec_paththrough_pptp_enabled != other.Sec_paththrough_pptp_enabled) return false
        if (Sec_upnp_enabled != other.Sec_upnp_enabled) return false
        // The nested containers are compared through their own equals, so how deep this comparison
        // goes depends on those classes.
        if (Sec_ifilter_info_container != other.Sec_ifilter_info_container) return false
        if (Sec_wtb_info_container != other.Sec_wtb_info_container) return false
        if (Sec_kids_timer_enabled != other.Sec_kids_timer_enabled) return false
        if (Sec_kids_timer_info_container != other.Sec_kids_timer_info_container) return false
        if (Sec_wtb2_info_container != other.Sec_wtb2_info_container) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, and each step multiplies by 31 before adding the next
        // field's hash; with the first two fields true and false this gives 31 * 1231 + 1237 =
        // 39398.
        var result = Sec_firewall_ipv4_nbt?.hashCode() ?: 0
        result = 31 * result + (Sec_firewall_ipv4_ident?.hashCode() ?: 0)
        result = 31 * result + (Sec_firewall_ipv4_ping?.hashCode() ?: 0)
        result = 31 * result + (Sec_firewall_ipv6_smb?.hashCode() ?: 0)
        result = 31 * result + (Sec_firewall_ipv6_ident?.hashCode() ?: 0)
        result = 31 * result + (Sec_firewall_ipv6_ping?.hashCode() ?: 0)
        result = 31 * result + (Sec_firewall_ipv6_forward_tcp_syn?.hashCode() ?: 0)
        // The Int value is its own hash, so null and 0 hash the same here, while equals above
        // still tells them apart.
        result = 31 * result + (Sec_ipfilter_ipv4_info_num ?: 0)
        // contentHashCode pairs with contentEquals in equals, so instances that are equal also get
        // equal hashes, which hash-based sets and maps rely on.
        result = 31 * result + (Sec_ipfilter_ipv4_info_container?.contentHashCode() ?: 0)
        result = 31 * result + (Sec_ipfilter_ipv6_info_num ?: 0)
        result = 31 * result + (Sec_ipfilter_ipv6_info_container?.contentHashCode() ?: 0)
        result = 31 * result + (Sec_paththrough_pppoe_enabled?.hashCode() ?: 0)
        result = 31 * result + (Sec_paththrough_pptp_enabled?.hashCode() ?: 0)
        result = 31 * result + (Sec_upnp_enabled?.hashCode() ?: 0)
        result = 31 * result + (Sec_ifilter_info_container?.hashCode() ?: 0)
        result = 31 * result + (Sec_wtb_info_container?.hashCode() ?: 0)
        result = 31 * result + (Sec_kids_timer_enabled?.hashCode() ?: 0)
        result = 31 * result + (Sec_kids_timer_info_container?.hashCode() ?: 0)
        result = 31 * result + (Sec_wtb2_info_container?.hashCode() ?: 0)
        // The fields are mutable vars, so changing one after the instance has been stored in a
        // hash-based set or map changes this value and can make the entry impossible to find.
        return result
    }
}
