/*
 * Links each file outcome to a message resource that resolveName reads through the caller's
 * context. NO_ERROR must stay first so that ordinal 0 still means success.
 */
package app.core

import android.content.Context
import jp.belviren.ixvazo.R

/**
 * Result of reading or writing a setting file on the phone. Ordinal 0 is success.
 */
enum class FileErrorCode(private val messageResId: Int) : ErrorCode {
    NO_ERROR(R.string.file_error_none),
    FILE_NOT_FOUND(R.string.file_error_not_found),
    FILE_READ_ERROR(R.string.file_error_read),
    FILE_WRITE_ERROR(R.string.file_error_write),
    ERROR_GENERAL(R.string.file_error_general);

    override fun resolveName(context: Context): String = context.getString(messageResId)
}
