/*
 * Describes one client device for the contents filter as a TLV record: tags 0x500 and 0x501 hold
 * its 6-byte MAC and 4-byte IP address, and tag 0x502 holds a 16-byte rule kept as
 * WtbContentsFilterRule.
 */
@file:UseSerializers(MacAddressSerializer::class, InetAddressSerializer::class)

package jp.belviren.decodesettinglib.generic.security.wtb

import app.tlv.TlvField
import app.tlv.TlvSerializable
import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import serializers.InetAddressSerializer
import serializers.MacAddressSerializer
import java.net.InetAddress

@TlvSerializable
@Serializable
data class WtbContentsFilterDeviceInfoContainer(
	@JvmField @TlvField(id = 0x500, length = 6) var Wtb_cfilter_device_macaddr: MacAddress?, // クライアント MAC アドレス(URL の設定時にクライアントの MAC アドレスを登録します) Read/Write
	@JvmField @TlvField(id = 0x501, length = 4) var Wtb_cfilter_device_ipaddr: InetAddress?, // クライアント IP アドレス(URL の設定時にクライアントの IP アドレスを登録します) Read/Write
	@JvmField @TlvField(id = 0x502, length = 16) var Wtb_cfilter_device_filter_rule: WtbContentsFilterRule?, // フィルター設定
) {
	/**
	 * Yields an instance with all three fields null, to be filled in afterwards through the
	 * mutable properties.
	 */
	constructor() : this(null, null, null)
}
