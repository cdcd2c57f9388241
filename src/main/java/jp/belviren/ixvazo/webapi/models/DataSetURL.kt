/*
 * Carries a single URL string read from the JSON key url.
 */
package jp.belviren.ixvazo.webapi.models

import com.squareup.moshi.Json

data class DataSetURL(
    @Json(name = "url")
    val url: String
)
