/*
 * Builds an AppAuth authorization request from the configured app id and redirect URI, asking for
 * an authorization code with the openid scope. It marks the view model as loading, then starts the
 * sign-in intent from the fragment.
 */
package app.auth

import android.net.Uri
import app.webapi.WebApiSettings
import jp.belviren.ixvazo.wizard.melcoid.MI010Fragment
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

/**
 * First half of the account sign-in: opens the sign-in page of the account service (AppAuth,
 * authorization-code flow with PKCE). The result comes back to MI010Fragment.onActivityResult
 * with [REQUEST_CODE].
 */
object AuthorizationLauncher {
    /**
     * onActivityResult must compare against this same value to pick up the result.
     */
    const val REQUEST_CODE = 35

    fun authorize(fragment: MI010Fragment) {
        val viewModel = fragment.viewModel
        val baseUri = Uri.parse(WebApiSettings.baseUrl)
        // Both endpoints hang off the configured base URL. appendEncodedPath adds the path without
        // re-encoding it, so a base path /api gives /api/oauth2/authorize and /api/oauth2/token.
        val configuration = AuthorizationServiceConfiguration(
            baseUri.buildUpon().appendEncodedPath("oauth2/authorize").build(),
            baseUri.buildUpon().appendEncodedPath("oauth2/token").build(),
        )
        val request = AuthorizationRequest.Builder(
            configuration,
            viewModel.appAuthParams.appId,
            ResponseTypeValues.CODE,
            Uri.parse(viewModel.appAuthParams.redirectUri),
        ).setScope("openid").build()
        // Set before launching. In this code only fetchUserInfo clears it.
        viewModel.isLoading.value = true
        fragment.startActivityForResult(
            fragment.authService.getAuthorizationRequestIntent(request),
            REQUEST_CODE,
        )
    }
}
