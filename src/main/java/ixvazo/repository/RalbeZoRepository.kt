/*
 * Drives the router protocol through RouterAccess.withBufpkt: discoverApList broadcasts, polls for
 * replies and refills deviceInfoCache, findApByAddress builds on it, and the query methods log in
 * or write data using the router's IP, port and MAC. The two setting writers and the two token
 * actions each share one private helper that picks the native call by a boolean. Every query
 * converts the native reply number with ResultCode.fromCode and returns Pair.Copy with the
 * ReplyAction only on BUFPKT2_ERROR_SUCCESS.
 */
package ixvazo.repository

import app.core.Pair
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.MovingServiceAccessToken
import jp.belviren.ralbezo.JNIInterface.MovingServiceData
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.ServiceToken
import java.nio.charset.StandardCharsets
import java.util.Date

/**
 * Router side of the cloud wizards: finding the routers on the LAN and writing settings or the
 * cloud service token into one of them. Calls block; run them on an IO thread.
 */
class RalbeZoRepository(
    private val uniqueId: ByteArray,
    val deviceInfoCache: DeviceInfoCache,
) {
    /**
     * Broadcasts the discovery packet and collects the replies for [rounds] half-second polls.
     * The routers found replace the cache's list.
     */
    fun discoverApList(rounds: Int = DISCOVERY_POLLS): Pair<List<APInfo>, Bufpkt2.ResultCode> {
        // Keyed by the LAN MAC text, so a router replying in several polls is kept once, with its
        // first reply.
        val found = linkedMapOf<String, APInfo>()
        val code = RouterAccess.withBufpkt(uniqueId) { bufpkt ->
            val sent = bufpkt.senddiscoverpacket()
            // A send result of 0 or 2 goes on to polling; any other value becomes the result code
            // and no polls run.
            if (sent != 0 && sent != 2) return@withBufpkt Bufpkt2.ResultCode.fromCode(sent)
            // With the default six rounds this waits about 3 s; rounds of 0 sends the packet but
            // collects nothing and still reports success.
            repeat(rounds) {
                Thread.sleep(POLL_INTERVAL_MS)
                val replies = ArrayList<APInfo>()
                // A new list each round, so only this poll's replies are merged.
                bufpkt.getdiscoverreply(replies)
                replies.forEach { found.getOrPut(it.getLAN_macAddresstoString()) { it } }
            }
            Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS
        }
        // On failure the cache, including discovered, is left as it was.
        if (code != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) return Pair.Reversed(code)
        // Cleared first so routers that stopped answering drop out; an empty discovery empties the
        // cache.
        deviceInfoCache.apInfoByMac.clear()
        deviceInfoCache.apInfoByMac.putAll(found)
        deviceInfoCache.discovered = true
        return Pair.Copy(found.values.toList(), code)
    }

    /**
     * The router answering at [ipAddress], found by a new discovery; null when none answers.
     */
    fun findApByAddress(ipAddress: String): APInfo? {
        // Each call runs a full discovery, about 3 s by default, and replaces the cached router
        // list.
        val result = discoverApList()
        if (result !is Pair.Copy) return null
        // Matches the host address text exactly; if several routers have that address, the first
        // in discovery order wins.
        return result.first!!.firstOrNull { it.getLANipaddr_getHostAddress() == ipAddress }
    }

    /**
     * Logs in to the router with the admin [userName] and [password]; SUCCESS means they are
     * right, BUFPKT2_ERROR_PASSWORD or BUFPKT2_ERROR_LOGIN that they are not.
     */
    fun checkLogin(
        ipAddress: String, port: Int, userName: String, password: String, macAddress: String
    ): Bufpkt2.ResultCode {
        val target = RouterAccess(ipAddress, port, macAddress)
        val accessToken = MovingServiceAccessToken()
        // The credentials are tested by a real access-token query against the router.
        return RouterAccess.withBufpkt(uniqueId) {
            Bufpkt2.ResultCode.fromCode(
                it.queryRequestMovingServiceAccessToken(
                    target.ip, target.port, uniqueId, target.mac, userName, password.toByteArray(), accessToken
                )
            )
        }
    }

    /**
     * Restores a data set taken from the same product: the whole setting [data] is written.
     */
    fun sendSpecificSetting(
        ipAddress: String, port: Int, userName: String, password: String,
        serial: String, userId: String, macAddress: String, date: Date?, data: ByteArray
    ): Pair<ReplyAction, Bufpkt2.ResultCode> =
        sendMovingServiceData(ipAddress, port, userName, password, serial, userId, macAddress, date, data, true)

    /**
     * Restores a data set taken from another product or a newer firmware: only the settings common
     * to all products are written.
     */
    fun sendCommonSetting(
        ipAddress: String, port: Int, userName: String, password: String,
        serial: String, userId: String, macAddress: String, date: Date?, data: ByteArray
    ): Pair<ReplyAction, Bufpkt2.ResultCode> =
        sendMovingServiceData(ipAddress, port, userName, password, serial, userId, macAddress, date, data, false)

    /**
     * Hands the router the token with which it backs its settings up to the cloud account.
     */
    fun setServiceToken(
        ipAddress: String, port: Int, userName: String, password: String, macAddress: String, token: String
    ): Pair<ReplyAction, Bufpkt2.ResultCode> = serviceTokenAction(ipAddress, port, userName, password, macAddress, token, true)

    /**
     * Takes the cloud service token away from the router, which stops its backups.
     */
    fun deleteServiceToken(
        ipAddress: String, port: Int, userName: String, password: String, macAddress: String, token: String
    ): Pair<ReplyAction, Bufpkt2.ResultCode> = serviceTokenAction(ipAddress, port, userName, password, macAddress, token, false)

    private fun serviceTokenAction(
        ipAddress: String, port: Int, userName: String, password: String, macAddress: String,
        token: String, set: Boolean
    ): Pair<ReplyAction, Bufpkt2.ResultCode> {
        val target = RouterAccess(ipAddress, port, macAddress)
        // The token goes to the router as UTF-8 bytes.
        val serviceToken = ServiceToken().apply { this.token = token.toByteArray(StandardCharsets.UTF_8) }
        val reply = ReplyAction()
        val code = RouterAccess.withBufpkt(uniqueId) {
            // set picks the set call, otherwise the delete call; both get the same arguments and
            // fill reply.
            Bufpkt2.ResultCode.fromCode(
                if (set) it.queryRequestActionServiceTokenSet(
                    target.ip, target.port, uniqueId, target.mac, userName, password.toByteArray(), serviceToken, reply
                ) else it.queryRequestActionServiceTokenDelete(
                    target.ip, target.port, uniqueId, target.mac, userName, password.toByteArray(), serviceToken, reply
                )
            )
        }
        // reply is filled by the native call and is returned only when the router reported
        // success.
        return if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) Pair.Copy(reply, code) else Pair.Reversed(code)
    }

    private fun sendMovingServiceData(
        ipAddress: String, port: Int, userName: String, password: String,
        serial: String, userId: String, macAddress: String, date: Date?, data: ByteArray, specific: Boolean
    ): Pair<ReplyAction, Bufpkt2.ResultCode> {
        // password.toByteArray() uses UTF-8, Kotlin's default, for every query here.
        val target = RouterAccess(ipAddress, port, macAddress)
        val movingServiceData = MovingServiceData().apply { this.data = data }
        // The token names the data set being restored: the app's serial, the account and the
        // data set's date.
        val serviceToken = ServiceToken().apply {
            // For serial "S", userId "u" and a date whose getTime is 1000 this is "S:u:1000"; a
            // null date gives "S:u:0".
            token = "$serial:$userId:${date?.time ?: 0L}".toByteArray(StandardCharsets.UTF_8)
        }
        val reply = ReplyAction()
        val code = RouterAccess.withBufpkt(uniqueId) {
            // specific picks the full-data call, otherwise the common-data one; the payload and
            // token are identical.
            Bufpkt2.ResultCode.fromCode(
                if (specific) it.queryRequestActionMovingServiceSetSpecificData(
                    target.ip, target.port, uniqueId, target.mac, userName, password.toByteArray(),
                    movingServiceData, serviceToken, reply
                ) else it.queryRequestActionMovingServiceSetCommonData(
                    target.ip, target.port, uniqueId, target.mac, userName, password.toByteArray(),
                    movingServiceData, serviceToken, reply
                )
            )
        }
        return if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) Pair.Copy(reply, code) else Pair.Reversed(code)
    }

    companion object {
        /**
         * Six polls at POLL_INTERVAL_MS make the default discovery window 3 s.
         */
        private const val DISCOVERY_POLLS = 6
        private const val POLL_INTERVAL_MS = 500L
    }
}
