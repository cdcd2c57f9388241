/*
 * Two outcomes, success first; resolveName turns each into its localized message through the given
 * context.
 */
package app.core

import android.content.Context
import jp.belviren.ixvazo.R

/**
 * Result of decoding the Base64 data of a data set received from the cloud server.
 */
enum class ServerErrorCode(private val messageResId: Int) : ErrorCode {
    ERROR_BASE64_NONE(R.string.server_error_base64_none),
    ERROR_BASE64_DECODE(R.string.server_error_base64_decode);

    override fun resolveName(context: Context): String = context.getString(messageResId)
}
