/*
 * Pairs each IP filter direction with a fixed Byte code, 0 or 1, exposed through NumberValue and
 * serialized by NumberValueSerializer.
 */
package jp.belviren.decodesettinglib.generic.security.ipfilter

import kotlinx.serialization.Serializable
import serializers.NumberValueSerializer
import values.NumberValue

@Serializable(with = NumberValueSerializer::class)
enum class IPFilterDirection(override val value: Byte) : NumberValue<Byte> {
    InternetToLan(0),
    LanToInternet(1),
}
