/*
 * Holds one PPPoE connection setting for WAN IPv4 as a record that both kotlinx.serialization and
 * a TLV codec can handle. Each property is tagged with a TLV id from 0x100 to 0x10D and a byte
 * length; the string fields use length 0 with a maxLength cap. Every property is nullable. Each
 * nested enum carries a Byte code through NumberValue and is serialized with
 * NumberValueSerializer.
 */
package jp.belviren.decodesettinglib.generic.internet

import app.tlv.TlvField
import app.tlv.TlvSerializable
import kotlinx.serialization.Serializable
import values.NumberValue
import serializers.NumberValueSerializer

@Serializable
@TlvSerializable
data class WanIPv4PPPoEContainer(
    @TlvField(id = 0x100, length = 1)
    @JvmField var Wan_ipv4_pppoe_index: Int?,
    @TlvField(id = 0x101, length = 0, maxLength = 32)
    @JvmField var Wan_ipv4_pppoe_name: String?,
    @TlvField(id = 0x102, length = 0, maxLength = 64)
    @JvmField var Wan_ipv4_pppoe_user: String?,
    @TlvField(id = 0x103, length = 0, maxLength = 64)
    @JvmField var Wan_ipv4_pppoe_password: String?,
    @TlvField(id = 0x104, length = 0, maxLength = 64)
    @JvmField var Wan_ipv4_pppoe_service: String?,
    @TlvField(id = 0x105, length = 1)
    @JvmField var Wan_ipv4_pppoe_type: PPPoEType?,
    @TlvField(id = 0x106, length = 1)
    @JvmField var Wan_ipv4_pppoe_disconnect: PPPoEDisconnect?,
    @TlvField(id = 0x107, length = 2)
    @JvmField var Wan_ipv4_pppoe_discoonect_wait_min: Int?,
    @TlvField(id = 0x108, length = 2)
    @JvmField var Wan_ipv4_pppoe_mtu: Int?,
    @TlvField(id = 0x109, length = 2)
    @JvmField var Wan_ipv4_pppoe_mru: Int?,
    @TlvField(id = 0x10A, length = 1)
    @JvmField var Wan_ipv4_pppoe_keep_alive: Boolean?,
    @TlvField(id = 0x10B, length = 1)
    @JvmField var Wan_ipv4_pppoe_auth_type: AuthType?,
    @TlvField(id = 0x10C, length = 1)
    @JvmField var Wan_ipv4_pppoe_nbt: Boolean?,
    @TlvField(id = 0x10D, length = 1)
    @JvmField var Wan_ipv4_pppoe_ping: Boolean?
) {
    /**
     * Gives a no-argument constructor that leaves all fourteen fields null, so an empty instance
     * can be made and then filled through the mutable fields.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, null, null, null)

    /**
     * These codes 0 to 2 fit the 1-byte length declared for field 0x105.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class PPPoEType(override val value: Byte) : NumberValue<Byte> {
        Always(0),
        OnDemand(1),
        Manual(2),
    }

    /**
     * Used by field 0x106, which is also declared one byte long.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class PPPoEDisconnect(override val value: Byte) : NumberValue<Byte> {
        NoTXRX(0),
        NoTX(1),
        NoRX(2)
    }

    @Serializable(with = NumberValueSerializer::class)
    enum class AuthType(override val value: Byte) : NumberValue<Byte> {
        Auto(0),
        PAP(1),
        CHAP(2),
    }
}
