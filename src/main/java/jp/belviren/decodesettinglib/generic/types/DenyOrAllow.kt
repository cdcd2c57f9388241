/*
 * Gives deny and allow the byte codes 0 and 1, matching the one-byte TLV action field.
 */
package jp.belviren.decodesettinglib.generic.types

import values.NumberValue
import serializers.NumberValueSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NumberValueSerializer::class)
enum class DenyOrAllow(override val value: Byte):NumberValue<Byte> {
    Deny(0),
    Allow(1);
}
