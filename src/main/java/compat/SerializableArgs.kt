package compat

import android.os.Bundle
import app.common.DeviceInfo

/**
 * Typed reads of the arguments the kids-timer screens pass each other, with the API 33 methods
 * (the callers use them from API 33 on); each returns null when the value is missing or of another
 * type.
 */
object SerializableArgs {

    /**
     * The kids-timer entry of the device being set ("ARG_KIDS_TIMER_DEVICE_INFO").
     */
    @JvmStatic
    fun getKidsTimerDeviceInfo(arguments: Bundle): DeviceInfo? =
        arguments.getSerializable("ARG_KIDS_TIMER_DEVICE_INFO", DeviceInfo::class.java)
}
