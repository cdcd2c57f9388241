package app.webapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * OAuth client registration of the app for the account sign-in (AppAuth): the client id and the
 * redirect URI whose scheme the sign-in page returns to.
 */
@Parcelize
data class AppAuthParams(
    val appId: String,
    val redirectUri: String,
) : Parcelable
