/*
 * Gives auto and manual the byte codes 0 and 1, serialized through NumberValueSerializer.
 */
package jp.belviren.decodesettinglib.generic.types

import values.NumberValue
import serializers.NumberValueSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NumberValueSerializer::class)
enum class AutoOrManual(override val value: Byte):NumberValue<Byte> {
    Auto(0),
    Manual(1);
}
