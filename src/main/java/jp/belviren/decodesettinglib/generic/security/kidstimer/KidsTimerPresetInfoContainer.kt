/*
 * One preset entry of the kids-timer settings, held in the preset array of KidsTimerInfoContainer,
 * with a 1-byte index, a 6-byte parent MAC and a schedule with a fixed length of 0x0015.
 */
package jp.belviren.decodesettinglib.generic.security.kidstimer

import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable
import app.tlv.TlvField
import app.tlv.TlvSerializable

@TlvSerializable
@Serializable
public data class KidsTimerPresetInfoContainer(
    @JvmField @TlvField(id = 0x0800, length = 1)
    public var Kids_timer_preset_index: Int?,

    @JvmField @TlvField(id = 0x0801, length = 6)
    public var Kids_timer_preset_parent_macaddr: MacAddress?,

    @JvmField @TlvField(id = 0x0802, length = 0x0015)
    public var Kids_timer_preset_schedule: KidsTimerSchedule?,
) {
    // Empty instance; every field still has to be present when deserializing.
    public constructor() : this(null, null, null)
}
