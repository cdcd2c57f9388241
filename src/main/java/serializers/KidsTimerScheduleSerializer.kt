/*
 * Delegates to BytesSerializer in both directions and shares its descriptor, so to a format a
 * schedule looks exactly like a plain byte array.
 */
package serializers

import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerSchedule
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A kids-timer schedule (21 bytes, 3 per day, one bit per hour) is written as the hex text of its
 * bytes, the same form as [BytesSerializer].
 */
object KidsTimerScheduleSerializer : KSerializer<KidsTimerSchedule> {
    override val descriptor: SerialDescriptor = BytesSerializer.descriptor

    override fun serialize(encoder: Encoder, value: KidsTimerSchedule) {
        BytesSerializer.serialize(encoder, value.toByteArray())
    }

    /**
     * The length is not checked here; the decoded bytes go straight to the KidsTimerSchedule
     * constructor.
     */
    override fun deserialize(decoder: Decoder): KidsTimerSchedule =
        KidsTimerSchedule(BytesSerializer.deserialize(decoder))
}
