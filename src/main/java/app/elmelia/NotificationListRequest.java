/*
 * Refreshes both the license status and the notification list for one access point in a single
 * run. It first sends a license status request through the client, which fills recv. It then
 * clears the caller's notifications list and queries the list into it. The outcome of the license
 * request never stops the second query, and only the notification list result is reported to the
 * callback, via toStatusCode.
 */
package app.elmelia;

import java.util.ArrayList;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;

public final class NotificationListRequest implements Runnable {
    public final APInfo apInfo;
    public final ConnectionManager.ActivationListener callback;
    public final RalbeZoClient connection;
    public final byte[] cr;
    /**
     * The caller's list is kept by reference, and each run empties it before the query fills it.
     */
    public final ArrayList notifications;
    public final String password;
    public final SecurityStatusLicense recv;
    public final String username;

    public NotificationListRequest(APInfo apInfo, ConnectionManager.ActivationListener resultCallback, SecurityQueries securityQueries, RalbeZoClient ralbeZoClient, byte[] cr, String username, String password, SecurityStatusLicense securityStatusLicense, ArrayList notifications) {
        this.apInfo = apInfo;
        this.callback = resultCallback;
        this.connection = ralbeZoClient;
        this.cr = cr;
        this.username = username;
        this.password = password;
        this.recv = securityStatusLicense;
        this.notifications = notifications;
    }

    @Override
    public final void run() {
        RequestUtils.RequestTarget requester = RequestUtils.createRequester(this.apInfo);
        Bufpkt2.ResultCode licenseResult = this.connection.sendSecurityStatusLicenseRequest(requester.ip, requester.port, this.cr, requester.mac, this.username, this.password.getBytes(), this.recv);
        licenseResult.toString();
        // a failed query leaves the license marked with state 2
        if (licenseResult != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            this.recv.setActivated(2);
        }
        licenseResult.toString();
        // Clearing before the query means no entries from a previous run remain, even when this
        // query fails.
        this.notifications.clear();
        Object[] formatArgs = new Object[1];
        int ip = requester.ip;
        int port = requester.port;
        byte[] mac = requester.mac;
        byte[] bytes = this.password.getBytes();
        RalbeZoClient ralbeZoClient = this.connection;
        // The client timeout is applied to bufpkt for the list query; the earlier license request
        // goes through the client's own method instead.
        ralbeZoClient.bufpkt.setTimeout(ralbeZoClient.timeout);
        formatArgs[0] = ip;
        String.format("%08X ", formatArgs);
        Bufpkt2.ResultCode result = Bufpkt2.ResultCode.fromCode(ralbeZoClient.bufpkt.queryRequestSecurityNotificationList(ip, port, this.cr, mac, this.username, bytes, this.notifications));
        result.toString();
        this.callback.onResult(ConnectionManager.toStatusCode(result), null);
    }
}
