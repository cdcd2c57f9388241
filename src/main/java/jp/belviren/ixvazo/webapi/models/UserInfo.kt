/*
 * Pairs an integer user_id with that user's tos_agree_version string.
 */
package jp.belviren.ixvazo.webapi.models

import com.squareup.moshi.Json

data class UserInfo(
    @Json(name = "user_id")
    val userId: Int,
    @Json(name = "tos_agree_version")
    val tosAgreeVersion: String
)
