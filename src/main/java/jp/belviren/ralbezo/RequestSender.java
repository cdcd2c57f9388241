/*
 * Sends one settings or security request per call to a device through a single shared Bufpkt2
 * instance. Each method first applies the current timeout field, then passes the device IP, TCP
 * port, client id, device MAC, user, password and the request payload to the matching query, and
 * converts the returned integer error code with Bufpkt2.ResultCode.fromCode. Callers set timeout
 * before calling, and the value is read again on every request.
 */
package jp.belviren.ralbezo;

import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusEnable;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusPairing;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusRouterID;
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate;

public class RequestSender {
    /**
     * A single channel is reused by every request method of this sender.
     */
    public final Bufpkt2 bufpkt = new Bufpkt2();
    /**
     * Starts at 0 and is pushed to the channel at the start of each request, so a change applies
     * from the next call.
     */
    public int timeout = 0;

    /**
     * Sends a settings update together with the reply action and returns the mapped result code.
     */
    public final Bufpkt2.ResultCode sendSettingsUpdateRequest(
            int lanIP, int tcpIpPort, byte[] clientId, byte[] apMac, String user, byte[] password,
            SettingsUpdate settingsUpdate, ReplyAction action) {

        // Applied on each call because the field may have changed since the previous request.
        bufpkt.setTimeout(timeout);

        String.format("%08X ", lanIP);
        final int errorCode = bufpkt.queryRequestActionSettingsUpdate(
                lanIP, tcpIpPort, clientId, apMac, user, password, settingsUpdate, action);
        // The raw code from the query is mapped to the enum here, so callers never see the
        // integer.
        return Bufpkt2.ResultCode.fromCode(errorCode);
    }

    /**
     * リモートセキュリティ制限要求
     */
    public final Bufpkt2.ResultCode sendSecurityStatusRequest(
            int lanIP, int tcpIpPort, byte[] clientId, byte[] apMac, String user, byte[] password,
            SecurityStatusPairing statusPairing, SecurityStatusLicense statusLicense, SecurityStatusEnable statusEnable) {

        // The same timeout handling applies to all of the request methods below.
        bufpkt.setTimeout(timeout);

        String.format("%08X ", lanIP);
        // Pairing, license and enable statuses are sent together in one request.
        final int errorCode = bufpkt.queryRequestSecurityStatus(
                lanIP, tcpIpPort, clientId, apMac, user, password, statusPairing, statusLicense, statusEnable);
        return Bufpkt2.ResultCode.fromCode(errorCode);
    }

    /**
     * リモートライセンス制限要求
     */
    public final Bufpkt2.ResultCode sendSecurityStatusLicenseRequest(
            int lanIP, int tcpIpPort, byte[] clientId, byte[] apMac, String user, byte[] password,
            SecurityStatusLicense statusLicense) {

        bufpkt.setTimeout(timeout);

        String.format("%08X ", lanIP);
        // Only the license status is sent, unlike the combined request above.
        final int errorCode = bufpkt.queryRequestSecurityStatusLicense(
                lanIP, tcpIpPort, clientId, apMac, user, password, statusLicense);
        return Bufpkt2.ResultCode.fromCode(errorCode);
    }

    /**
     * リモートペアリング制限要求
     */
    public final Bufpkt2.ResultCode sendSecurityStatusPairingRequest(
            int lanIP, int tcpIpPort, byte[] clientId, byte[] apMac, String user, byte[] password,
            SecurityStatusPairing statusPairing) {

        bufpkt.setTimeout(timeout);

        String.format("%08X ", lanIP);
        // Only the pairing status is sent.
        final int errorCode = bufpkt.queryRequestSecurityStatusPairing(
                lanIP, tcpIpPort, clientId, apMac, user, password, statusPairing);
        return Bufpkt2.ResultCode.fromCode(errorCode);
    }

    /**
     * リモートルータ制限要求
     */
    public final Bufpkt2.ResultCode sendSecurityStatusRouterIdRequest(
            int lanIP, int tcpIpPort, byte[] clientId, byte[] apMac, String user, byte[] password,
            SecurityStatusRouterID statusRouterID) {

        bufpkt.setTimeout(timeout);

        String.format("%08X ", lanIP);
        // Only the router ID status is sent.
        final int errorCode = bufpkt.queryRequestSecurityStatusRouterID(
                lanIP, tcpIpPort, clientId, apMac, user, password, statusRouterID);
        return Bufpkt2.ResultCode.fromCode(errorCode);
    }

    /**
     * ブロックURL削除要求
     */
    public final Bufpkt2.ResultCode sendDelBlockUrlRequest(
            int lanIP, int tcpIpPort, byte[] clientId, byte[] apMac, String user, byte[] password,
            int listType, int[] urlIds, ReplyAction replyAction) {

        bufpkt.setTimeout(timeout);

        String.format("%08X ", lanIP);
        // listType, urlIds and replyAction are passed to the native query unchanged.
        final int errorCode = bufpkt.queryRequestActionSecurityDelBlockUrl(
                lanIP, tcpIpPort, clientId, apMac, user, password, listType, urlIds, replyAction);
        // The error code is mapped the same way as in the other requests.
        return Bufpkt2.ResultCode.fromCode(errorCode);
    }

}
