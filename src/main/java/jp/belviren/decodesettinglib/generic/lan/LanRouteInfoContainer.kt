/*
 * Describes one LAN route entry: index, address, subnet mask, gateway and metric, under TLV ids
 * 0x0200 to 0x0204. The three addresses are four bytes each and use the file-wide
 * InetAddressSerializer.
 */
@file:UseSerializers(InetAddressSerializer::class)

package jp.belviren.decodesettinglib.generic.lan

import java.net.InetAddress
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import serializers.InetAddressSerializer
import app.tlv.TlvField
import app.tlv.TlvSerializable

/**
 * Every field defaults to null. Index and metric are Int in Kotlin, yet each has a declared TLV
 * length of one byte.
 */
@TlvSerializable
@Serializable
data class LanRouteInfoContainer(
    @TlvField(
        id = 0x0200,
        length = 1,
    )
    @JvmField
    var Lan_route_info_index: Int? = null,

    @TlvField(
        id = 0x0201,
        length = 4,
    )
    @JvmField
    var Lan_route_info_ipaddr: InetAddress? = null,

    @TlvField(
        id = 0x0202,
        length = 4,
    )
    @JvmField
    var Lan_route_info_subnet_mask: InetAddress? = null,

    @TlvField(
        id = 0x0203,
        length = 4,
    )
    @JvmField
    var Lan_route_info_gateway_ipaddr: InetAddress? = null,

    @TlvField(
        id = 0x0204,
        length = 1,
    )
    @JvmField
    var Lan_route_info_metric: Int? = null
)
