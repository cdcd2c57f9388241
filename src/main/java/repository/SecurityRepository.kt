/*
 * Bundles the AP database with the map of logged-in routers for the setup screens. routers is the
 * caller's own map, not a copy, so additions made through it are seen by whoever passed it in.
 * DeviceStore is an inner class so that it can read through the outer dataBase.
 */
package repository

import app.database.dao.AccessPoint
import java.io.Serializable
import java.util.HashMap
import jp.belviren.stationradar.database.DataBaseAP

/**
 * What the new-router setup knows about the user's routers: the access points of the app's
 * database, and the routers the app is logged in to (by LAN MAC address, ApState values).
 */
class SecurityRepository(
    private val dataBase: DataBaseAP,
    loggedInRouterDataHashMap: HashMap<String?, Serializable?>,
) {
    /**
     * Logged-in routers by LAN MAC address; the setup adds the router it logs in to.
     */
    @JvmField
    val routers: HashMap<String?, Serializable?> = loggedInRouterDataHashMap

    @JvmField
    val deviceStore = DeviceStore()

    inner class DeviceStore {
        /**
         * Every access point of the app's database, read anew on each call.
         */
        fun getDevices(): List<AccessPoint> = dataBase.getApDao().getAllAps()
    }
}
