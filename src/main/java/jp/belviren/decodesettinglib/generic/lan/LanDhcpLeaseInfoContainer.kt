/*
 * Describes one DHCP lease entry: an index, a MAC address and a 4-byte address. They sit under TLV
 * ids 0x0100 to 0x0102 with lengths of 2, 6 and 4 bytes. File-wide serializers handle InetAddress
 * and MacAddress.
 */
@file:UseSerializers(InetAddressSerializer::class, MacAddressSerializer::class)

package jp.belviren.decodesettinglib.generic.lan

import java.net.InetAddress
import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import serializers.InetAddressSerializer
import serializers.MacAddressSerializer
import app.tlv.TlvField
import app.tlv.TlvSerializable

/**
 * As a data class, two entries are equal when all three fields match, nulls included.
 */
@TlvSerializable
@Serializable
data class LanDhcpLeaseInfoContainer (
    @TlvField(
        id = 0x0100,
        length = 2,
    )
    @JvmField
    var Lan_dhcp_lease_info_index: Int? = null,

    @TlvField(
        id = 0x0101,
        length = 6,
    )
    @JvmField
    var Lan_dhcp_lease_info_macaddr: MacAddress? = null,

    @TlvField(
        id = 0x0102,
        length = 4,
    )
    @JvmField
    var Lan_dhcp_lease_info_ipaddr: InetAddress? = null
)
