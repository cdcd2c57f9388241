package jp.belviren.decodesettinglib.generic.wireless

import app.tlv.TlvField
import app.tlv.TlvSerializable
import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable
import values.NumberValue
import serializers.MacAddressSerializer
import serializers.NumberValueSerializer

/**
 * MAC field 0x400 always takes 6 bytes; policy field 0x401 takes one byte.
 */
@Serializable
@TlvSerializable
data class WLanBandSteerStaInfoContainer(
    @JvmField @TlvField(id = 0x400, length = 6)
    @Serializable(with = MacAddressSerializer::class)
    var Wlan_bandsteer_sta_macaddr: MacAddress?,
    @JvmField @TlvField(id = 0x401, length = 1)
    var Wlan_bandsteer_sta_policy: PolicyType?,
) {
    // Both fields stay required for serialization; this constructor only gives an empty container
    constructor() : this(null, null)

    /**
     * Each constant is stored as its value byte, so the numbers, not declaration order, must stay
     * fixed; 6GHz is 4.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class PolicyType(override val value: Byte) : NumberValue<Byte> {
        Auto(0),
        Prioritize5GHz(1),        //  5GHz band is high priority.
        Prioritize24GHz(2),       //  2.4GHz band is high priority.
        Disable(3),
        Prioritize6GHz(4),        //  6GHz band is high priority.
    }
}
