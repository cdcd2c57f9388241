/*
 * Asks the router described by apInfo for its host and device IDs through RalbeZoClient and
 * reports the outcome to an ActivationListener. On success the trimmed IDs are appended to the
 * caller's StringBuilders, which the caller can read once the callback fires. On failure the
 * builders are left untouched. The listener receives the mapped status code and a null payload.
 */
package app.elmelia;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusRouterID;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.RequestUtils.RequestTarget;
import jp.belviren.stationradar.RalbeZoClient;

public final class RouterIdTask implements Runnable {
    public final APInfo apInfo;
    public final ConnectionManager.ActivationListener callback;
    public final RalbeZoClient client;
    public final byte[] clientId;
    public final String userName;
    public final String password;
    public final StringBuilder hostId;
    public final StringBuilder deviceId;

    public RouterIdTask(APInfo apInfo, ConnectionManager.ActivationListener callback, RalbeZoClient client, byte[] clientId, String userName, String password, StringBuilder hostId, StringBuilder deviceId) {
        this.apInfo = apInfo;
        this.callback = callback;
        this.client = client;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
        this.hostId = hostId;
        this.deviceId = deviceId;
    }

    @Override
    public final void run() {
        RequestTarget target = RequestUtils.createRequester(apInfo);

        SecurityStatusRouterID securityStatusRouterID = new SecurityStatusRouterID();
        // password is encoded with the platform default charset. A null password throws here,
        // before the request is sent and before any callback runs.
        Bufpkt2.ResultCode resultCode = client.sendSecurityStatusRouterIdRequest(target.ip, target.port, clientId, target.mac, userName, password.getBytes(), securityStatusRouterID);
        resultCode.toString();

        if (resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            // IDs are appended rather than replaced, so builders reused across runs accumulate
            // text. Bytes are decoded with the default charset and trimmed of leading and trailing
            // characters up to space, which includes NUL padding.
            hostId.append(new String(securityStatusRouterID.getHostid()).trim());
            deviceId.append(new String(securityStatusRouterID.getDeviceid()).trim());
        }
        callback.onResult(ConnectionManager.toStatusCode(resultCode), null);
    }
}
