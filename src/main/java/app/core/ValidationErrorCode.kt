/*
 * Keeps decoding failures apart from encoding failures, each with its own message resource, which
 * resolveName reads through the caller's context.
 */
package app.core

import android.content.Context
import jp.belviren.ixvazo.R

/**
 * Result of turning a setting into TLV bytes or back (SettingTlvDecoder, TlvEncoder). Ordinal 0
 * is success.
 */
enum class ValidationErrorCode(private val messageResId: Int) : ErrorCode {
    ERROR_TLV_NONE(R.string.validation_error_none),
    ERROR_TLV_DECODE(R.string.validation_error_tlv_decode),
    ERROR_TLV_ENCODE(R.string.validation_error_tlv_encode);

    override fun resolveName(context: Context): String = context.getString(messageResId)
}
