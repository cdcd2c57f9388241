/*
 * A single mutable header map for the whole process. It holds the API key from first use, and
 * later headers are added to the same map in place.
 */
package webapi

import app.webapi.WebApiSettings

/**
 * Headers sent with every cloud web API request. "x-api-key" identifies the app; the sign-in
 * screen (MI010) puts the app token under "Authorization" once the account is signed in.
 */
object ApiHeaders {
    val headers: MutableMap<String, String> = mutableMapOf("x-api-key" to WebApiSettings.apiKey)
}
