/*
 * Wraps the JSON array under the key list as LightDataSet entries.
 */
package jp.belviren.ixvazo.webapi.models

import com.squareup.moshi.Json

data class DataSetList(
    @Json(name = "list")
    val list: List<LightDataSet>
)
