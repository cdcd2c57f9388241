/*
 * Names the one-byte codes 0, 1 and 2 held in the IPv6 filter container's operation field.
 */
package jp.belviren.decodesettinglib.generic.security.ipfilter

import kotlinx.serialization.Serializable
import serializers.NumberValueSerializer
import values.NumberValue

@Serializable(with = NumberValueSerializer::class)
enum class IPFilterOperation(override val value: Byte) : NumberValue<Byte> {
    // 0x0
    Ignore(0),
    // 0x1
    Deny(1),
    // 0x2
    Allow(2),
}
