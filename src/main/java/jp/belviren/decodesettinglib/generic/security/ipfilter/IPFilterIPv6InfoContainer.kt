package jp.belviren.decodesettinglib.generic.security.ipfilter

import kotlinx.serialization.Serializable
import app.tlv.TlvField
import app.tlv.TlvSerializable

/**
 * IPFILTER_IPV6_INFO_CONATAINER
 */
@Serializable
@TlvSerializable
data class IPFilterIPv6InfoContainer (
    @JvmField
    @TlvField(id = 512, length = 1) var Ipfilter_ipv6_index: Int?,

    /**
     *  0x0  IGNORE
     *  0x1  DENY
     *  0x2  ALLOW
     */
    @JvmField
    @TlvField(id = 513, length = 1) var Ipfilter_ipv6_operation: IPFilterOperation?,

    @JvmField
    @TlvField(id = 514, length = 1) var Ipfilter_ipv6_direction: IPFilterDirection?,

    /**
     *  String
     */
    @JvmField
    @TlvField(id = 515, length = 0, maxLength = 43) var Ipfilter_ipv6_src_ipaddr: String?,

    /**
     *  String
     */
    @JvmField
    @TlvField(id = 516, length = 0, maxLength = 43) var Ipfilter_ipv6_dst_ipaddr: String?,

    /**
     *  0x0  ALL
     *  0x1  DESIRED_PROTOCOL_NUMBER
     */
    @JvmField
    @TlvField(id = 517, length = 1) var Ipfilter_ipv6_protocol_target: IPFilterTargetProtocol?,

    /**
     *  0~255
     */
    @JvmField
    @TlvField(id = 518, length = 1) var Ipfilter_ipv6_procotol_num: Int?,

    /**
     *  String
     */
    @JvmField
    @TlvField(id = 519, length = 0, maxLength = 11) var Ipfilter_ipv6_tcp_udp_port: String?
) {
    // Empty container; every field is still required when deserializing.
    constructor() : this(null, null, null, null, null, null, null, null)
}
