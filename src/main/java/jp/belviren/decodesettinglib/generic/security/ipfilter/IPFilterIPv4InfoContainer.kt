/*
 * Holds one IPv4 filter rule, with each property tagged by its own TLV field id from 0x100 to
 * 0x107 and also serializable with kotlinx. Every property is nullable, so a rule may carry only
 * some of its fields.
 */
package jp.belviren.decodesettinglib.generic.security.ipfilter

import kotlinx.serialization.Serializable
import app.tlv.TlvField
import app.tlv.TlvSerializable

@Serializable
@TlvSerializable
data class IPFilterIPv4InfoContainer(
    @JvmField @TlvField(0x100, 1) var Ipfilter_ipv4_index: Int?,
    @JvmField @TlvField(0x101, 1) var Ipfilter_ipv4_operation: IPFilterOperation?,
    @JvmField @TlvField(0x102, 1) var Ipfilter_ipv4_direction: IPFilterDirection?,
    @JvmField @TlvField(0x103, 0, maxLength = 18) var Ipfilter_ipv4_src_ipaddr: String?,
    @JvmField @TlvField(0x104, 0, maxLength = 18) var Ipfilter_ipv4_dst_ipaddr: String?,
    @JvmField @TlvField(0x105, 1) var Ipfilter_ipv4_protocol_target: IPFilterTargetProtocol?,
    @JvmField @TlvField(0x106, 1) var Ipfilter_ipv4_procotol_num: Int?,
    @JvmField @TlvField(0x107, 0, maxLength = 11) var Ipfilter_ipv4_tcp_udp_port: String?,
) {
    /**
     * Builds an all-null rule whose mutable fields can then be set one by one.
     */
    constructor() : this(null, null, null, null, null, null, null, null)
}
