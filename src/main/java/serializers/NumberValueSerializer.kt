/*
 * Encodes the numeric value of any setting enum constant, choosing the encoder call from the
 * runtime type of that value.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import values.NumberValue

/**
 * Writes a [NumberValue] constant as its number (a Byte or a Short), not as its name or ordinal.
 *
 * One serializer serves every setting enum, so it does not know which enum a number belongs to:
 * reading a bare number back cannot pick a constant and fails with a SerializationException.
 */
object NumberValueSerializer : KSerializer<NumberValue<*>> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("values.NumberValue", PrimitiveKind.SHORT)

    override fun serialize(encoder: Encoder, value: NumberValue<*>) {
        // A Byte is written as a byte; every other Number is narrowed with toShort, so an Int of
        // 300 is written as the short 300.
        when (val number = value.value) {
            is Byte -> encoder.encodeByte(number)
            else -> encoder.encodeShort(number.toShort())
        }
    }

    override fun deserialize(decoder: Decoder): NumberValue<*> {
        // The number is read first so that the message can name it; decoding always ends in the
        // exception.
        val number = decoder.decodeShort()
        throw SerializationException("The setting enum for the number $number is not known to NumberValueSerializer")
    }
}
