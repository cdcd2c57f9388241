/*
 * Shares router facts between the discovery and query repositories, which read and fill these
 * maps.
 */
package ixvazo.repository

import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.MovingServiceCapability
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense

/**
 * What the restore wizard learnt about the routers on the LAN, keyed by LAN MAC address in
 * APInfo's text form. It lives as long as the wizard's view model.
 */
class DeviceInfoCache {
    /**
     * Linked map: entries keep the order in which discovery first saw each router.
     */
    val apInfoByMac: MutableMap<String, APInfo> = linkedMapOf()
    /**
     * Keyed by the macAddress text the caller passed.
     */
    val movingServiceCapabilities: MutableMap<String, MovingServiceCapability> = hashMapOf()
    val securityStatusLicenses: MutableMap<String, SecurityStatusLicense> = hashMapOf()

    /** True once a LAN discovery has filled [apInfoByMac]. */
    var discovered = false
}
