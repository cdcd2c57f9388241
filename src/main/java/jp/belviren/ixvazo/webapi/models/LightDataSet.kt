/*
 * Describes a data set entry by date, category, product, version, MAC address and device ID, with
 * an optional id.
 */
package jp.belviren.ixvazo.webapi.models

import com.squareup.moshi.Json

data class LightDataSet(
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
    val id: String? = null
) {

    enum class Category(val value: String) {
        @Json(name = "Wireless Router")
        wirelessRouter("Wireless Router"),
        @Json(name = "Application")
        application("Application")
    }

}
