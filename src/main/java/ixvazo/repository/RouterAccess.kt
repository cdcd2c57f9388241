/*
 * Converts a router's textual address, port and MAC into the numeric forms a Bufpkt2 request
 * takes. withBufpkt wraps one Bufpkt2 session around a block and closes it even when the block
 * throws.
 */
package ixvazo.repository

import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import java.net.InetAddress
import java.nio.ByteBuffer

/**
 * One router request target: its LAN address as a big-endian int, its TCP port and MAC bytes, as
 * Bufpkt2's requests take them.
 */
internal class RouterAccess(ipAddress: String, val port: Int, macAddress: String) {
    val ip: Int = ByteBuffer.wrap(InetAddress.getByName(ipAddress).address).int
    /**
     * Separators are dropped before the digits are paired, so "AA:BB:CC:00:11:22" gives the six
     * bytes AA BB CC 00 11 22. Values above 7F wrap to negative bytes, for example AA becomes -86.
     */
    val mac: ByteArray = macAddress.filter { it.isLetterOrDigit() }
        .chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()

    companion object {
        fun of(apInfo: APInfo) =
            RouterAccess(apInfo.getLANipaddr_getHostAddress(), apInfo.tcp_ip_port, apInfo.getLAN_macAddresstoString())

        /**
         * Runs [block] on a fresh Bufpkt2 opened with [uniqueId] and closes it afterwards.
         */
        fun <T> withBufpkt(uniqueId: ByteArray, block: (Bufpkt2) -> T): T {
            val bufpkt = Bufpkt2()
            // The open call comes before the try, so an open that throws leaves nothing to close.
            bufpkt.bufpkt2Open(uniqueId)
            try {
                return block(bufpkt)
            } finally {
                bufpkt.bufpkt2Close()
            }
        }
    }
}
