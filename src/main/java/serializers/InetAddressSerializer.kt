/*
 * Stores InetAddress values as string fields, checking the text before it is parsed.
 */
package serializers

import java.net.InetAddress
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An address is written as its numeric text ("192.168.11.1", "fe80:0:0:0:0:0:0:1"). Reading
 * accepts numeric IPv4/IPv6 text only, so no name lookup happens.
 */
object InetAddressSerializer : KSerializer<InetAddress> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.net.InetAddress", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: InetAddress) {
        // hostAddress of a scoped IPv6 address carries a "%scope" suffix, which the pattern used
        // on reading allows.
        encoder.encodeString(value.hostAddress ?: "")
    }

    override fun deserialize(decoder: Decoder): InetAddress {
        val text = decoder.decodeString()
        // Only numeric text is taken: anything with letters other than hex digits and ':' would make
        // getByName do a DNS query.
        if (!text.matches(Regex("^[0-9a-fA-F:.]+(%.+)?$"))) {
            // The check runs first, so text such as "router.local" fails here and never reaches
            // getByName; anything after a '%' may hold any characters.
            throw SerializationException("Not a numeric IP address: $text")
        }
        return InetAddress.getByName(text)
    }
}
