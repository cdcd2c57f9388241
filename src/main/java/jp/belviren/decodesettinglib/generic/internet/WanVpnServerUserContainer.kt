/*
 * Holds one VPN server user's settings as four nullable, mutable fields. Each field carries a TLV
 * id from 0x0200 to 0x0203 and a byte length, and the class is also annotated for
 * kotlinx.serialization. InetAddressSerializer is registered for the whole file on this line.
 */
@file:UseSerializers(InetAddressSerializer::class)

package jp.belviren.decodesettinglib.generic.internet

import java.net.InetAddress
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import serializers.InetAddressSerializer
import serializers.NumberValueSerializer
import app.tlv.TlvField
import app.tlv.TlvSerializable
import values.NumberValue

/**
 * The two strings declare length 0 with maxLength 16, while the method has a fixed length of 1 and
 * the address a fixed length of 4.
 */
@TlvSerializable
@Serializable
class WanVpnServerUserContainer(
    @TlvField(id = 0x0200, length = 0, maxLength = 16)
    @JvmField
    var Wan_vpn_server_user_name: String? = null,
    @TlvField(id = 0x0201, length = 0, maxLength = 16)
    @JvmField
    var Wan_vpn_server_user_password: String? = null,
    @TlvField(id = 0x0202, length = 1)
    @JvmField
    var Wan_vpn_server_user_ip_method: UserIPMethod? = null,
    @TlvField(id = 0x0203, length = 4)
    @JvmField
    var Wan_vpn_server_user_ip_addr: InetAddress? = null,
) {
    /**
     * Each constant exposes its byte code through value, and the enum names NumberValueSerializer
     * instead of the default name-based enum serializer.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class UserIPMethod(override val value: Byte) : NumberValue<Byte> {
        DHCP(0x00),
        VPNServer(0x01),
        StaticIP(0x02)
    }
}
