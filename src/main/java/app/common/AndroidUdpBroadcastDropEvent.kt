/*
 * Builds an EventData named EVENT_ANDROID_UDP_BROADCAST_DROP whose properties hold the device
 * manufacturer and model from Build and the given product name. Equality, hashing and toString use
 * those same three values.
 */
package app.common

import android.os.Build

class AndroidUdpBroadcastDropEvent(
    val productName: String,
) : EventData(
    eventName = "EVENT_ANDROID_UDP_BROADCAST_DROP",
    properties = mapOf(
        "manufacturer_name" to Build.MANUFACTURER,
        "model_name" to Build.MODEL,
        "product_name" to productName
    )
) {
    val manufacturerName = Build.MANUFACTURER

    val modelName = Build.MODEL

    /**
     * Build.MANUFACTURER and Build.MODEL are the same for every instance in one process, so two
     * instances differ here only by productName.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidUdpBroadcastDropEvent) return false

        if (manufacturerName != other.manufacturerName) return false
        if (modelName != other.modelName) return false
        if (productName != other.productName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = manufacturerName.hashCode()
        result = 31 * result + modelName.hashCode()
        result = 31 * result + productName.hashCode()
        return result
    }

    override fun toString(): String {
        return "AndroidUdpBroadcastDrop(manufacturerName=$manufacturerName, modelName=$modelName, productName=$productName)"
    }
}
