/*
 * A helper that turns the redirect URI of the account sign-in into a Pair: Copy with the app
 * token, or Reversed with a DeviceErrorCode. Exceptions are caught and mapped to codes rather than
 * thrown, and only the unexpected kinds are logged.
 */
package app.webapi

import android.content.Context
import android.net.Uri
import app.core.AppException
import app.core.DeviceErrorCode
import app.core.Pair
import app.dataset.WebApiClient
import app.util.ViewFinder
import webapi.ApiHeaders

/**
 * Second half of the account sign-in: the authorization code the sign-in page returned to the
 * app's redirect URI is exchanged at the web API ([baseUrl], identified by [apiKey]) for the app
 * token that later calls send as their Authorization header. Blocks; run it on an IO thread.
 */
class AppAuthHelper(
    val context: Context,
    val baseUrl: String,
    val apiKey: String,
) {
    fun fetchAccessToken(redirectUri: Uri): Pair<String, DeviceErrorCode> {
        try {
            val code = redirectUri.getQueryParameter("code")
                ?: return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
            if (!WebApiClient.isInternetReachable()) throw AppException("Disconnect to Internet")
            // Written into the shared ApiHeaders map, which WebApi.execute copies into every
            // request, so the key stays set for later calls from any WebApi instance.
            ApiHeaders.headers["x-api-key"] = apiKey
            val redirect = redirectUri.buildUpon().clearQuery().fragment(null).build().toString()
            val token = WebApi(baseUrl).getAppToken(code, redirect).appToken
                ?: return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
            return Pair.Copy(token, DeviceErrorCode.ERROR_WEBAPI_NONE)
        } catch (e: AppException) {
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_INTERNET)
        } catch (e: ClientErrorException) {
            return Pair.Reversed(WebApiClient.toWebApiError(e.code))
        } catch (e: ServerErrorException) {
            return Pair.Reversed(WebApiClient.toWebApiError(e.code))
        } catch (e: Exception) {
            ViewFinder.logException(e)
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
    }
}
