/*
 * Carries an optional app_token string, which is null when built without one.
 */
package jp.belviren.ixvazo.webapi.models

import com.squareup.moshi.Json

data class InlineResponse200(
    @Json(name = "app_token")
    val appToken: String? = null
)
