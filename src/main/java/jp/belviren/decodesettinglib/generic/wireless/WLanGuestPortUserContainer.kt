/*
 * Holds one guest-port user's name and password as optional strings, each tagged with its own TLV
 * field id and a maxLength of 64.
 */
package jp.belviren.decodesettinglib.generic.wireless

import app.tlv.TlvField
import app.tlv.TlvSerializable
import kotlinx.serialization.Serializable

/**
 * Both properties default to null, so the class can be built with no arguments.
 */
@Serializable
@TlvSerializable
class WLanGuestPortUserContainer(
    @JvmField @TlvField(id = 0x300, length = 0, maxLength = 64)
    var Wlan_guestport_user_name: String? = null,
    @JvmField @TlvField(id = 0x301, length = 0, maxLength = 64)
    var Wlan_guestport_user_password: String? = null,
)
