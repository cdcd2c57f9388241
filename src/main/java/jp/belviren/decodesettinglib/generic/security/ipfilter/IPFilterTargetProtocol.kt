/*
 * One-byte codes for the protocol target field of the IPv6 filter container.
 */
package jp.belviren.decodesettinglib.generic.security.ipfilter

import kotlinx.serialization.Serializable
import serializers.NumberValueSerializer
import values.NumberValue

/**
 * ipfilter_ipv4_protocol_target
 */
@Serializable(with = NumberValueSerializer::class)
enum class IPFilterTargetProtocol(override val value: Byte) : NumberValue<Byte> {
    All(0),
    /**
     * Pairs with the container's separate protocol number field, which takes 0 to 255.
     */
    DesiredProtocolNumber(1),
}
