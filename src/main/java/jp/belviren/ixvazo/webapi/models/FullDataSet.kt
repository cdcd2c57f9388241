/*
 * Has the same fields as LightDataSet plus the data_common and data_dedicated strings; the @Json
 * annotations map snake_case JSON keys to these properties.
 */
package jp.belviren.ixvazo.webapi.models

import com.squareup.moshi.Json

data class FullDataSet(
    @Json(name = "date")
    val date: String,
    @Json(name = "category")
    val category: Category,
    @Json(name = "product")
    val product: String,
    @Json(name = "product_version")
    val productVersion: String,
    @Json(name = "mac_address")
    val macAddress: String,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "data_common")
    val dataCommon: String? = null,
    @Json(name = "data_dedicated")
    val dataDedicated: String? = null
) {

    enum class Category(val value: String) {
        @Json(name = "Wireless Router")
        wirelessRouter("Wireless Router"),
        @Json(name = "Application")
        application("Application")
    }

}
