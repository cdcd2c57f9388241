/*
 * Turns a byte array into a GenericSetting by TLV decoding. The result is accepted only if its
 * common header is not entirely blank and its stored SHA-256 matches a digest of the bytes after
 * the first 40. A decode exception or a failed check is reported as ERROR_TLV_DECODE, so callers
 * get a code rather than an exception.
 */
package app.dataset

import app.core.Pair
import app.core.ValidationErrorCode
import app.tlv.TlvDecoder
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.security.MessageDigest
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.types.MacAddress

// TLVデコーダ
class SettingTlvDecoder(val bytes: ByteArray) {
    fun invokeSuspend(): Pair<GenericSetting, ValidationErrorCode> {
        var genericSetting: GenericSetting
        // TLVデコード
        try {
            genericSetting = TlvDecoder.decode(GenericSetting::class.java, DataInputStream(ByteArrayInputStream(bytes)), null) as GenericSetting
            // 空チェック
            val commonSettingInfo = genericSetting.common
            // If all five common fields are blank, with an all-zero MAC, the decode is treated as
            // having found no content, even though it did not throw.
            if (commonSettingInfo.Sha256_hash.isEmpty() &&
                commonSettingInfo.Format_version.isEmpty() &&
                commonSettingInfo.Product_name.isEmpty() &&
                commonSettingInfo.FW_version.isEmpty() &&
                commonSettingInfo.Hardware_macaddr == MacAddress.allZero) {
                return Pair.Reversed(ValidationErrorCode.ERROR_TLV_DECODE)
            }

            // sha256値チェック
            val calcSha256 = bytes.copyOfRange(40, bytes.size) // バイナリのSHA256値を算出する(最初の40byteは除く)
            // The digest covers bytes from offset 40 to the end, so a 100-byte input hashes 60
            // bytes. Input shorter than 40 bytes makes copyOfRange throw, and the catch below
            // turns that into ERROR_TLV_DECODE.
            val md = MessageDigest.getInstance("SHA-256")
            md.update(calcSha256)
            val sha256Digest = md.digest()
            if(!genericSetting.common.Sha256_hash.contentEquals(sha256Digest)) {
                return Pair.Reversed(ValidationErrorCode.ERROR_TLV_DECODE)
            }
        } catch (e: Exception) {
            e.toString()
            // Failures in TlvDecoder, a missing common block and the range error above all end
            // here with the same code as a failed check.
            return Pair.Reversed(ValidationErrorCode.ERROR_TLV_DECODE)
        }
        return Pair.Copy(genericSetting, ValidationErrorCode.ERROR_TLV_NONE)
    }
}
