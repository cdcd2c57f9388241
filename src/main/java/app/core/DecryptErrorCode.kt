/*
 * Each constant carries a string resource, and resolveName reads it through the caller's context,
 * so the message follows that context's locale. The constants keep their order because callers
 * compare ordinals.
 */
package app.core

import android.content.Context
import jp.belviren.ixvazo.R

/**
 * Result of decrypting or encrypting a cloud data set (DataSetCrypto) or a legacy device's
 * setting file. Ordinal 0 is success.
 */
enum class DecryptErrorCode(private val messageResId: Int) : ErrorCode {
    ERROR_DECODE_NONE(R.string.decrypt_error_none),
    ERROR_DATASET_DECRYPT(R.string.decrypt_error_dataset_decrypt),
    ERROR_DATASET_ENCRYPT(R.string.decrypt_error_dataset_encrypt),
    ERROR_ASSETTINGS_DECRYPT(R.string.decrypt_error_assettings_decrypt),
    ERROR_ASSETTINGS_NO_ASAPPSUB(R.string.decrypt_error_assettings_no_asappsub);

    override fun resolveName(context: Context): String = context.getString(messageResId)
}
