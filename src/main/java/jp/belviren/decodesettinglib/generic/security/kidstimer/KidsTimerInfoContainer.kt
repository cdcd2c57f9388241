/*
 * Groups kids-timer presets and devices, each kept as an array of entry objects beside its own
 * count field, under TLV ids 0x0700 to 0x0703. Data classes compare array properties by reference,
 * so equals and hashCode are overridden to compare the arrays by content.
 */
package jp.belviren.decodesettinglib.generic.security.kidstimer

import kotlinx.serialization.Serializable
import app.tlv.TlvField
import app.tlv.TlvSerializable

@TlvSerializable
@Serializable
public data class KidsTimerInfoContainer(
    @JvmField @TlvField(id = 0x0700, length = 1)
    public var Kids_timer_preset_info_num: Int?,

    @JvmField @TlvField(id = 0x0701, length = 0, maxLength = 0x0040)
    public var Kids_timer_preset_info_container: Array<KidsTimerPresetInfoContainer>?,

    @JvmField @TlvField(id = 0x0702, length = 1)
    public var Kids_timer_device_info_num: Int?,

    @JvmField @TlvField(id = 0x0703, length = 0, maxLength = 0x0040)
    public var Kids_timer_device_info_container: Array<KidsTimerDeviceInfoContainer>?

) {
    // Empty instance; every field still has to be present when deserializing.
    public constructor() : this(null, null, null, null)

    // Arrays are compared by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other also fails here, because its javaClass is null.
        if (javaClass != other?.javaClass) return false

        other as KidsTimerInfoContainer

        if (Kids_timer_preset_info_num != other.Kids_timer_preset_info_num) return false
        val presetContainers = Kids_timer_preset_info_container
        // A non-null array equals only a non-null array with equal elements, and a null array
        // equals only null.
        if (presetContainers != null) {
            val otherPresetContainers = other.Kids_timer_preset_info_container ?: return false
            // contentEquals compares the arrays element by element using each entry's data-class
            // equals.
            if (!presetContainers.contentEquals(otherPresetContainers)) return false
        } else if (other.Kids_timer_preset_info_container != null) return false
        if (Kids_timer_device_info_num != other.Kids_timer_device_info_num) return false
        val deviceContainers = Kids_timer_device_info_container
        if (deviceContainers != null) {
            val otherDeviceContainers = other.Kids_timer_device_info_container ?: return false
            if (!deviceContainers.contentEquals(otherDeviceContainers)) return false
        } else if (other.Kids_timer_device_info_container != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Null counts and arrays hash as 0, matching equals treating two nulls as equal. For
        // example, a preset count of 2 with every other field null gives 2, then 62, then 1922,
        // then 59582.
        var result = Kids_timer_preset_info_num ?: 0
        result = 31 * result + (Kids_timer_preset_info_container?.contentHashCode() ?: 0)
        result = 31 * result + (Kids_timer_device_info_num ?: 0)
        result = 31 * result + (Kids_timer_device_info_container?.contentHashCode() ?: 0)
        return result
    }
}
