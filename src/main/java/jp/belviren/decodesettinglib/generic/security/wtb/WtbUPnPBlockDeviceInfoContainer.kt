/*
 * Pairs a MAC address with a deny-or-allow action, each bound to its own numbered TLV field of
 * fixed byte length, six and one.
 */
package jp.belviren.decodesettinglib.generic.security.wtb

import app.tlv.TlvField
import app.tlv.TlvSerializable
import jp.belviren.decodesettinglib.generic.types.DenyOrAllow
import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable

@Serializable
@TlvSerializable
data class WtbUPnPBlockDeviceInfoContainer(
    @TlvField(id = 2560, length = 6) @JvmField var Wtb_upnp_block_device_macaddr: MacAddress? = null,
    @TlvField(id = 2561, length = 1) @JvmField var Wtb_upnp_block_device_action: DenyOrAllow? = null
)
