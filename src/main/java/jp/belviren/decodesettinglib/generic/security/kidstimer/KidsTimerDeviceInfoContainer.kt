/*
 * One device entry of the kids-timer settings, held in the device array of KidsTimerInfoContainer;
 * the name has length 0 with a maxLength of 0x0040, while the MAC and preset index have fixed
 * lengths of 6 and 1.
 */
package jp.belviren.decodesettinglib.generic.security.kidstimer

import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable
import app.tlv.TlvField
import app.tlv.TlvSerializable

@TlvSerializable
@Serializable
public data class KidsTimerDeviceInfoContainer(
    @JvmField @TlvField(id = 0x0900, length = 0, maxLength = 0x0040)
    public var Kids_timer_device_name: String?,

    @JvmField @TlvField(id = 0x0901, length = 6)
    public var Kids_timer_device_macaddr: MacAddress?,

    @JvmField @TlvField(id = 0x0902, length = 1)
    public var Kids_timer_device_preset_index: Int?
) {
    // Empty instance; every field still has to be present when deserializing.
    public constructor() : this(null, null, null)
}
