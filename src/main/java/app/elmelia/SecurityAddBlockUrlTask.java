/*
 * Sends one add-block-URL request to an access point and reports the outcome to an activation
 * listener, blocking the thread that runs it. run() derives the target ip, port and MAC from the
 * AP info, applies the client's timeout, and makes a single query. A failed transport code is
 * mapped by ConnectionManager.toStatusCode, while a delivered request is mapped from the device's
 * reply status by toResult. Unlike the pairing tasks, it takes no setup lock.
 */
package app.elmelia;

import java.util.Objects;

import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;

public final class SecurityAddBlockUrlTask implements Runnable {

    public final APInfo apInfo;
    public final ConnectionManager.ActivationListener callback;
    public final RalbeZoClient client;
    public final byte[] key;
    public final String userName;
    public final String password;
    public final int urlType;
    public final SecurityBlockURLDetail blockUrlDetail;

    public SecurityAddBlockUrlTask(APInfo apInfo, ConnectionManager.ActivationListener callback, RalbeZoClient client, byte[] key, String userName, String password, int urlType, SecurityBlockURLDetail blockUrlDetail) {
        this.apInfo = apInfo;
        this.callback = callback;
        this.client = client;
        this.key = key;
        this.userName = userName;
        this.password = password;
        this.urlType = urlType;
        this.blockUrlDetail = blockUrlDetail;
    }

    @Override
    public void run() {
        RequestUtils.RequestTarget requestTarget = RequestUtils.createRequester(apInfo);
        ReplyAction replyAction = new ReplyAction();
        // The password is sent as default-charset bytes, which are UTF-8 on Android.
        byte[] passwordBytes = password.getBytes();
        // The timeout is applied on every run, since the shared client's value can be changed by
        // other tasks (pairing and unpairing set it to 10).
        client.bufpkt.setTimeout(client.timeout);
        String.format("%08X ", requestTarget.ip);
        ResultCode err = ResultCode.fromCode(client.bufpkt.queryRequestActionSecurityAddBlockUrl(requestTarget.ip, requestTarget.port, key, requestTarget.mac, userName, passwordBytes, urlType, blockUrlDetail, replyAction));
        err.toString();
        Objects.toString(replyAction.getReplyActionStatus());

        // The reply status is consulted only when the transport code is success; otherwise the
        // code alone decides the result, and null is always the second listener argument.
        if (err == ResultCode.BUFPKT2_ERROR_SUCCESS) {
            ConnectionManager.ConnectionResult result1 = ConnectionManager.toResult(replyAction.getReplyActionStatus());
            callback.onResult(result1, null);
        } else {
            callback.onResult(ConnectionManager.toStatusCode(err), null);
        }
    }
}
