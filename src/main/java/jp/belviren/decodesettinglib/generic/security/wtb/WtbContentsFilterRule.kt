/*
 * Keeps a contents-filter rule as raw bytes, empty by default, with equality based on content and
 * a copied toByteArray.
 */
package jp.belviren.decodesettinglib.generic.security.wtb

import app.tlv.ByteSerializable
import app.tlv.TlvSerializable
import kotlinx.serialization.Serializable

@TlvSerializable
@Serializable
data class WtbContentsFilterRule(var data: ByteArray = byteArrayOf()) : ByteSerializable {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		other as WtbContentsFilterRule
		if (!data.contentEquals(other.data)) return false
		return true
	}

	override fun hashCode(): Int {
		return data.contentHashCode()
	}

	override fun setByteArray(data: ByteArray?) {
		// A null input is ignored and the previous bytes are kept; otherwise the array is stored
		// without copying.
		this.data = data ?: return
	}

	override fun toByteArray() = data.clone()
}
