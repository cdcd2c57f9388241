/*
 * Ties each web API result to its message resource, which resolveName reads through the given
 * context. New results belong at the end, since inserting one would shift the ordinals the screens
 * dispatch on.
 */
package app.core

import android.content.Context
import jp.belviren.ixvazo.R

/**
 * Result of a cloud web API call. The order is part of the contract: the wizard screens
 * dispatch on the ordinal (0 no error, 2 and 4 may be retried by going back, 5 needs a login).
 */
enum class DeviceErrorCode(private val messageResId: Int) : ErrorCode {
    ERROR_WEBAPI_NONE(R.string.webapi_error_none),
    ERROR_WEBAPI_UNEXPECTED(R.string.webapi_error_unexpected),
    ERROR_WEBAPI_INTERNET(R.string.webapi_error_internet),
    ERROR_WEBAPI_CLIENT(R.string.webapi_error_client),
    ERROR_WEBAPI_SERVER(R.string.webapi_error_server),
    ERROR_WEBAPI_UNAUTHORIZED(R.string.webapi_error_unauthorized);

    override fun resolveName(context: Context): String = context.getString(messageResId)
}
