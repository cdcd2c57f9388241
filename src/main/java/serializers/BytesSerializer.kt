/*
 * Turns byte arrays into hex text and back so that they fit a string field;
 * KidsTimerScheduleSerializer reuses it.
 */
package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A byte array (such as the SHA-256 hash of the common section) is written as lowercase hex text,
 * two digits per byte, and read back from hex of either case.
 */
object BytesSerializer : KSerializer<ByteArray> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("serializers.Bytes", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ByteArray) {
        // Masking with 0xFF gives 0..255, so the byte -1 is written as "ff" and not as a signed
        // value.
        encoder.encodeString(value.joinToString("") { "%02x".format(it.toInt() and 0xFF) })
    }

    override fun deserialize(decoder: Decoder): ByteArray {
        val text = decoder.decodeString()
        // An odd length cannot split into byte pairs and is rejected; empty text gives an empty
        // array.
        if (text.length % 2 != 0) throw SerializationException("Odd length hex: $text")
        return ByteArray(text.length / 2) { i ->
            val byte = text.substring(2 * i, 2 * i + 2).toIntOrNull(16)
                ?: throw SerializationException("Not hex: $text")
            // Values 128..255 wrap to negative bytes, so "ff" reads back as -1, the byte that was
            // written.
            byte.toByte()
        }
    }
}
