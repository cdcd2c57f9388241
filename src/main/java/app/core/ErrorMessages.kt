/*
 * One entry point that forwards to RequestUtils.getStatusMessage, so these messages match the
 * other router screens for each result code.
 */
package app.core

import android.content.Context
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.RequestUtils

/**
 * Message for a router result code, as the other router screens show it.
 */
object ErrorMessages {
    fun getMessage(context: Context, code: Bufpkt2.ResultCode): String =
        RequestUtils.getStatusMessage(context, code)
}
