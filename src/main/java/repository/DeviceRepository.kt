package repository

import jp.belviren.ralbezo.JNIInterface.APInfo

/**
 * Finds the access points on the LAN the phone is connected to.
 */
interface DeviceRepository {

    /**
     * Broadcasts a discovery request and collects the replies; blocks until the scan ends, so it
     * must not run on the main thread.
     */
    fun getApList(): List<APInfo>
}
