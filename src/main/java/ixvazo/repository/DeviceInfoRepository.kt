/*
 * Runs single router queries through RouterAccess.withBufpkt, each filling an out object passed to
 * the native call, and turns the numeric reply into a ResultCode. Only BUFPKT2_ERROR_SUCCESS
 * yields Pair.Copy with the filled object and a cache update; any other code comes back alone in
 * Pair.Reversed and leaves the cache as it was.
 */
package ixvazo.repository

import app.core.Pair
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.MovingServiceCapability
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense

/**
 * Reads from one router what the restore wizard needs to know about the target: its current
 * APInfo, whether it takes moved settings (MovingServiceCapability) and its security licence.
 * Successful answers are kept in [deviceInfoCache]. Calls block; run them on an IO thread.
 */
class DeviceInfoRepository(
    private val uniqueId: ByteArray,
    val deviceInfoCache: DeviceInfoCache,
) {
    fun loadMovingServiceCapability(
        ipAddress: String, port: Int, userName: String, password: String, macAddress: String
    ): Pair<MovingServiceCapability, Bufpkt2.ResultCode> {
        val target = RouterAccess(ipAddress, port, macAddress)
        // Empty until the query fills it; it is returned or cached only on success.
        val capability = MovingServiceCapability()
        val code = RouterAccess.withBufpkt(uniqueId) {
            Bufpkt2.ResultCode.fromCode(
                it.queryRequestMovingServiceCapability(
                    target.ip, target.port, uniqueId, target.mac, userName, password.toByteArray(), capability
                )
            )
        }
        if (code != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) return Pair.Reversed(code)
        // Keyed by macAddress exactly as given, so a later lookup must use the same text form.
        deviceInfoCache.movingServiceCapabilities[macAddress] = capability
        return Pair.Copy(capability, code)
    }

    fun loadSecurityStatusLicense(
        ipAddress: String, port: Int, userName: String, password: String, macAddress: String
    ): Pair<SecurityStatusLicense, Bufpkt2.ResultCode> {
        val target = RouterAccess(ipAddress, port, macAddress)
        // Same flow as loadMovingServiceCapability, with the licence query.
        val license = SecurityStatusLicense()
        val code = RouterAccess.withBufpkt(uniqueId) {
            Bufpkt2.ResultCode.fromCode(
                it.queryRequestSecurityStatusLicense(
                    target.ip, target.port, uniqueId, target.mac, userName, password.toByteArray(), license
                )
            )
        }
        if (code != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) return Pair.Reversed(code)
        deviceInfoCache.securityStatusLicenses[macAddress] = license
        return Pair.Copy(license, code)
    }

    /**
     * Asks the router with [macAddress] (found by an earlier discovery) for its current APInfo
     * over TCP and stores it in the cache.
     */
    fun updateDeviceInfo(macAddress: String): Pair<APInfo, Bufpkt2.ResultCode> {
        // A router that was never discovered gets NO_REPLY without any network traffic.
        val known = deviceInfoCache.apInfoByMac[macAddress]
            ?: return Pair.Reversed(Bufpkt2.ResultCode.BUFPKT2_ERROR_NO_REPLY)
        val target = RouterAccess.of(known)
        val replies = ArrayList<APInfo>()
        val code = RouterAccess.withBufpkt(uniqueId) {
            Bufpkt2.ResultCode.fromCode(it.getdiscoverreplyTCP(target.ip, target.port, uniqueId, target.mac, replies))
        }
        // Only the first reply is used; any further replies in the list are ignored.
        val updated = replies.firstOrNull()
        // A success with an empty reply list is reported as NO_REPLY, so callers never see success
        // without an APInfo.
        if (code != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS || updated == null) {
            return Pair.Reversed(
                if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) Bufpkt2.ResultCode.BUFPKT2_ERROR_NO_REPLY else code
            )
        }
        // The fresh APInfo replaces the discovered one under the same key.
        deviceInfoCache.apInfoByMac[macAddress] = updated
        return Pair.Copy(updated, code)
    }
}
