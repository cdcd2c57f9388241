/*
 * Sends one security-enable request carrying three Boolean switches for WTB1, WTB2 and WTB3 to an
 * access point, and reports the result to an activation listener. run() resolves the target from
 * the AP info, sets the client's timeout and makes a single blocking query. It then maps a failed
 * transport code through toStatusCode or, on success, the device's reply status through toResult.
 * No lock is held.
 */
package app.elmelia;

import java.util.Objects;

import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;

public final class SecurityEnableTask implements Runnable {

    public final APInfo apInfo;
    public final ConnectionManager.ActivationListener callback;
    /**
     * Boxed Booleans, so each switch may be null; they are passed to the query without any null
     * check here.
     */
    public final Boolean enableWtb1;
    public final Boolean enableWtb2;
    public final Boolean enableWtb3;
    public final RalbeZoClient client;
    public final byte[] key;
    public final String userName;
    public final String password;

    public SecurityEnableTask(
            APInfo apInfo,
            ConnectionManager.ActivationListener callback,
            Boolean enableWtb1,
            Boolean enableWtb2,
            Boolean enableWtb3,
            RalbeZoClient client,
            byte[] key,
            String userName,
            String password
    ) {
        this.apInfo = apInfo;
        this.callback = callback;
        this.enableWtb1 = enableWtb1;
        this.enableWtb2 = enableWtb2;
        this.enableWtb3 = enableWtb3;
        this.client = client;
        this.key = key;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        RequestUtils.RequestTarget requestTarget = RequestUtils.createRequester(apInfo);
        ReplyAction replyAction = new ReplyAction();
        byte[] passwordBytes = password.getBytes();
        // Applied on every run so the query uses the shared client's current timeout, which other
        // tasks may have changed.
        client.bufpkt.setTimeout(client.timeout);
        String.format("%08X ", requestTarget.ip);
        ResultCode err = ResultCode.fromCode(client.bufpkt.queryRequestActionSecurityEnable(requestTarget.ip, requestTarget.port, key, requestTarget.mac, userName, passwordBytes, enableWtb1, enableWtb2, enableWtb3, replyAction));
        err.toString();
        Objects.toString(replyAction.getReplyActionStatus());

        // Only a successful transport code lets the device's own reply status decide the outcome.
        if (err == ResultCode.BUFPKT2_ERROR_SUCCESS) {
            ConnectionManager.ConnectionResult result1 = ConnectionManager.toResult(replyAction.getReplyActionStatus());
            callback.onResult(result1, null);
        } else {
            callback.onResult(ConnectionManager.toStatusCode(err), null);
        }
    }
}
