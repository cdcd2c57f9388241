package app.webapi

import jp.belviren.ixvazo.webapi.models.FullDataSet
import jp.belviren.ixvazo.webapi.models.LightDataSet

/**
 * The data set without its encrypted data: what the list and the upload-URL request carry.
 */
fun FullDataSet.toLightDataSet(): LightDataSet = LightDataSet(
    date = date,
    category = LightDataSet.Category.valueOf(category.name),
    product = product,
    productVersion = productVersion,
    macAddress = macAddress,
    deviceId = deviceId,
    id = id,
)
