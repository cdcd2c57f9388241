/*
 * Encrypts and decrypts a data set with AES through a native library, using the key that
 * keyStore.getKey returns for a user ID. Both methods return a Pair of bytes and an error code
 * instead of throwing when the native call fails.
 */
package app.dataset

import app.core.DecryptErrorCode
import app.core.Pair
import app.core.ServerErrorCode
import app.util.ViewFinder
import android.util.Base64
import java.security.SecureRandom
import jp.belviren.decodesettinglib.swig.MyInt
import jp.belviren.decodesettinglib.swig.moveset_cryptoJNI

/**
 * Buffers use this layout: 2 format-version bytes, a 16-byte IV, then the ciphertext. decrypt
 * splits at the same offsets, so its input must be at least 18 bytes. Shorter input makes
 * copyOfRange throw, and decrypt does not catch that.
 */
class DataSetCrypto {
    /**
     * The native library must be loaded before any moveset_cryptoJNI call, so each instance loads
     * it when it is constructed; the runtime ignores repeated loads of the same library.
     */
    init { System.loadLibrary("decodesetting-jni") }
    /**
     * Both directions take their key from here, so a round trip works only when encrypt and
     * decrypt get the same userID.
     */
    val keyStore = ViewFinder()
    companion object {
        // Decodes with NO_WRAP. Any exception, such as one from malformed input, becomes
        // ERROR_BASE64_DECODE instead of propagating.
        fun decodeBase64(data: String): Pair<ByteArray?, ServerErrorCode> {
            try {
                val bytes = Base64.decode(data, Base64.NO_WRAP)
                return Pair.Copy(bytes, ServerErrorCode.ERROR_BASE64_NONE)
            } catch (e: Exception) {
                e.toString()
            }
            return Pair.Reversed(ServerErrorCode.ERROR_BASE64_DECODE)
        }
    }
    // データセット復号
    fun decrypt(userID: String, data: ByteArray): Pair<ByteArray?, DecryptErrorCode> {
        // 暗号鍵 to ByteArray
        val dKey = keyStore.getKey(userID)
        // output Length 保存
        val outputLength = MyInt()
        // formatVersionByte(Unused) 取り出し
        val formatVersion = data.copyOfRange(0, 2)
        // 16byte AES IV
        val aesIv = data.copyOfRange(2, 2 + 16)
        // dataSet 抜き出し
        val dataSet = data.copyOfRange(2 + 16, data.size)
        // 復号実行
        val dataSetBytes = moveset_cryptoJNI.moveset_aes_decrypt_swig(dataSet, dataSet.size, dKey, aesIv, outputLength)
        // A null result from the native decrypt is the only failure signal checked here.
        if (dataSetBytes != null) {
            return Pair.Copy(dataSetBytes, DecryptErrorCode.ERROR_DECODE_NONE)
        } else {
            return Pair.Reversed(DecryptErrorCode.ERROR_DATASET_DECRYPT)
        }
    }
    // データセット暗号化
    fun encrypt(userID: String, rawData: ByteArray): Pair<ByteArray?, DecryptErrorCode> {
        // 暗号鍵 to ByteArray
        val dKey = keyStore.getKey(userID)
        // output Length 保存
        val outputLength = MyInt()
        // formatVersionByte (2byte) を用意
        val formatVersion = byteArrayOf(0, 1)
        // 16byte AES IV を生成
        val aesIv = SecureRandom().let { rn -> ByteArray(16).also { rn.nextBytes(it)
        } }
        // 暗号化実行
        val dataSet = moveset_cryptoJNI.moveset_aes_encrypt_swig(rawData, rawData.size, dKey, aesIv, outputLength)
        // Builds the output from the format bytes, the IV and the ciphertext. copyOf(18) pads
        // formatVersion to 18 bytes, copyInto writes the IV at offset 2, and + appends the
        // ciphertext. For example, 32 bytes of ciphertext yield a 50-byte result.
        val returnData =
        if (dataSet != null) {
            formatVersion.copyOf(2 + aesIv.size).also {
                aesIv.copyInto(it, 2, 0, aesIv.size)
            } + dataSet
        } else null
        // A null native result becomes ERROR_DATASET_ENCRYPT. Because each call draws a new random
        // IV, encrypting the same input twice gives different bytes.
        if (returnData != null) {
            return Pair.Copy(returnData, DecryptErrorCode.ERROR_DECODE_NONE)
        } else {
            return Pair.Reversed(DecryptErrorCode.ERROR_DATASET_ENCRYPT)
        }
    }
}
