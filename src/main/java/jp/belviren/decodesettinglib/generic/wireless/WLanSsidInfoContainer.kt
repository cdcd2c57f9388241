/*
 * Holds one SSID's wireless settings as nullable, mutable fields, each tied by @TlvField to a tag
 * from 0x200 to 0x208 and a byte length. The two strings use length 0 with a maxLength instead.
 * The class is also marked for kotlinx serialization. Its three nested enums carry one-byte codes
 * through NumberValue and use NumberValueSerializer.
 */
package jp.belviren.decodesettinglib.generic.wireless

import app.tlv.TlvField
import app.tlv.TlvSerializable
import kotlinx.serialization.Serializable
import serializers.NumberValueSerializer
import values.NumberValue

@Serializable
@TlvSerializable
data class WLanSsidInfoContainer(
    @JvmField
    @TlvField(id = 0x200, length = 0, maxLength = 32)
    var Wlan_ssid_name: String?,
    @JvmField
    @TlvField(id = 0x201, length = 1)
    var Wlan_ssid_enable: Boolean?,
    @JvmField
    @TlvField(id = 0x202, length = 1)
    var Wlan_ssid_type: SSIDType?,
    @JvmField
    @TlvField(id = 0x203, length = 1)
    var Wlan_ssid_port_separator: Boolean?,
    @JvmField
    @TlvField(id = 0x204, length = 1)
    var Wlan_ssid_auth_type: AuthType?,
    @JvmField
    @TlvField(id = 0x205, length = 1)
    var Wlan_ssid_enc_type: EncType?,
    @JvmField
    @TlvField(id = 0x206, length = 0, maxLength = 64)
    var Wlan_ssid_enc_key: String?,
    @JvmField
    @TlvField(id = 0x207, length = 2)
    var Wlan_ssid_enc_key_rekey_min: Int?,
    @JvmField
    @TlvField(id = 0x208, length = 1)
    var Wlan_ssid_mlo_enable: Boolean?,

) {
    /**
     * Builds an instance with all nine fields null; since every field is a var, values can be set
     * afterwards.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null)

    /**
     * Each constant's Byte code matches the one-byte length given to tag 0x202.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class SSIDType(override val value: Byte) : NumberValue<Byte> {
        Unknown(0x00),
        SSID1(0x01),
        SSID2(0x02),
        MoveAES(0x03),
        MoveTKIP(0x04),
        AirStationConnectCommon(0x05),
        BandSteerNormalCommon(0x06),
        BandSteerLiteCommonSSID1(0x07),
        BandSteerLiteCommonSSID2(0x08),
        EasyMeshBackhaulSSID(0x09),
        WEP(0x0a),
        GuestPortSSID(0x0b),
        AOSS(0x0c);
    }
    /**
     * Codes run 0x00 to 0x05 and fit the one-byte length of tag 0x204.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class AuthType(override val value: Byte): NumberValue<Byte> {
        NoAuth(0x00),
        WPAPersonal(0x01),
        WPAWPA2Personal(0x02),
        WPA2Personal(0x03),
        WPA2WPA3Personal(0x04),
        WPA3Personal(0x05)
    }
    /**
     * Codes run 0x00 to 0x04 and fit the one-byte length of tag 0x205.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class EncType(override val value: Byte): NumberValue<Byte> {
        NoEncryption(0x00),
        WEP(0x01),
        TKIP(0x02),
        TKIP_AES(0x03),
        AES(0x04),
    }
}
