/*
 * Validates a stored app token with a live user-info call. The outcome comes back as a Pair:
 * Copy(true, no error) on success, or Reversed(error, false) otherwise.
 */
package ixvazo.repository

import app.core.DeviceErrorCode
import app.core.Pair
import app.dataset.WebApiClient
import app.settings.TokenStore
import kotlinx.coroutines.CoroutineScope
import webapi.ApiHeaders

/**
 * Checks that [storedToken] still opens the account: it is sent as the Authorization header of a
 * user-info request. A rejected token is removed from [tokenStore].
 */
class ValidateAppToken(
    private val tokenStore: TokenStore,
    private val storedToken: String,
) : suspend (CoroutineScope) -> Pair<Boolean, DeviceErrorCode> {

    override suspend fun invoke(scope: CoroutineScope): Pair<Boolean, DeviceErrorCode> {
        // The header is set in the shared ApiHeaders map before the request, and this code does
        // not reset it.
        ApiHeaders.headers["Authorization"] = storedToken
        val result = WebApiClient().getUserInfo()
        if (result is Pair.Copy) {
            return Pair.Copy(true, DeviceErrorCode.ERROR_WEBAPI_NONE)
        }
        // Only an unauthorized answer clears the token; network and other errors keep it for a
        // later attempt.
        if (result.second == DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED) {
            tokenStore.clearToken()
        }
        return Pair.Reversed(result.second, false)
    }
}
