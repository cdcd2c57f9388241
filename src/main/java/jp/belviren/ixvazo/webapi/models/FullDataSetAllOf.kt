/*
 * Holds only the data_common and data_dedicated strings that FullDataSet adds to LightDataSet's
 * fields.
 */
package jp.belviren.ixvazo.webapi.models

import com.squareup.moshi.Json

data class FullDataSetAllOf(
    @Json(name = "data_common")
    val dataCommon: String? = null,
    @Json(name = "data_dedicated")
    val dataDedicated: String? = null
)
