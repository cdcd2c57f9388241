/*
 * Holds the terms-of-service version string under the JSON key tos_agree_version.
 */
package jp.belviren.ixvazo.webapi.models

import com.squareup.moshi.Json

data class AgreementInfo(
    @Json(name = "tos_agree_version")
    val tosAgreeVersion: String
)
