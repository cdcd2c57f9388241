/*
 * Stores a MacAddress as a string field; decoding turns text that MacAddress.toByteArray cannot
 * parse into a SerializationException, the error type that kotlinx.serialization callers expect.
 */
package serializers

import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A MAC address is written as "AA:BB:CC:DD:EE:FF" (MacAddress.toString) and read back with
 * MacAddress.toByteArray, which also takes the form without colons.
 */
object MacAddressSerializer : KSerializer<MacAddress> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("jp.belviren.decodesettinglib.generic.types.MacAddress", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: MacAddress) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): MacAddress {
        val text = decoder.decodeString()
        // A null from toByteArray means the text did not parse and becomes the exception; a parsed
        // address is rebuilt from its bytes.
        val bytes = MacAddress.toByteArray(text) ?: throw SerializationException("Not a MAC address: $text")
        return MacAddress(bytes)
    }
}
