@file:UseSerializers(MacAddressSerializer::class, InetAddressSerializer::class)

package jp.belviren.decodesettinglib.generic.security.wtb

import app.tlv.TlvField
import app.tlv.TlvSerializable
import jp.belviren.decodesettinglib.generic.types.DenyOrAllow
import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import serializers.InetAddressSerializer
import serializers.MacAddressSerializer
import java.net.InetAddress

/**
 * Ids 0x600 to 0x603 tag the four fields. The URL declares length 0 with maxLength 256, and the IP
 * field's 4 bytes fit an IPv4 address.
 */
@TlvSerializable
@Serializable
data class WtbBlockUrlInfoContainer(
	@JvmField @TlvField(id = 0x600, length = 0, maxLength = 256) var Wtb_url_block_url: String?,// URL(アクセスを阻止する URL を登録します)　 Read/Write
	@JvmField @TlvField(id = 0x601, length = 1) var Wtb_url_block_operation: DenyOrAllow?,// 許可・拒否(アクセスを阻止する URL を許可するか拒否するかを指定します) Read/Write
	@JvmField @TlvField(id = 0x602, length = 6) var Wtb_url_block_macaddr: MacAddress?,// クライアント MAC アドレス(URL の設定時にクライアントの MAC アドレスを登録します) Read/Write
	@JvmField @TlvField(id = 0x603, length = 4) var Wtb_url_block_ipaddr: InetAddress?, // クライアント IP アドレス(URL の設定時にクライアントの IP アドレスを登録します) Read/Write
) {
	/**
	 * All fields start null, and each may stay null.
	 */
	constructor() : this(null, null, null, null)
}
