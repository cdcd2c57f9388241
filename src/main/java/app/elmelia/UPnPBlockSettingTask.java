/*
 * Sends one UPnP block setting to the access point described by apInfo and reports a single
 * outcome to the callback. run builds the address from apInfo and passes the setting object
 * itself, not an array, to the client's bufpkt together with the username and the password bytes.
 * A non-success transport code is reported through toStatusCode. A successful transport instead
 * passes the access point's reply status through toResult. The second callback argument is always
 * null.
 */
package app.elmelia;

import java.util.Objects;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;


public final class UPnPBlockSettingTask implements Runnable {
    public final APInfo apInfo;
    public final ConnectionManager.ActivationListener callback;
    public final byte[] cr;
    public final RalbeZoClient ralbeZoClient;
    public final String password;
    public final SecurityUPnPBlockSetting upnpBlockSetting;
    public final String username;

    public UPnPBlockSettingTask(APInfo apInfo, ConnectionManager.ActivationListener uPnPBlockSettingCallback, RalbeZoClient ralbeZoClient, byte[] cr, String username, String password, SecurityUPnPBlockSetting securityUPnPBlockSetting) {
        this.apInfo = apInfo;
        this.callback = uPnPBlockSettingCallback;
        this.ralbeZoClient = ralbeZoClient;
        this.cr = cr;
        this.username = username;
        this.password = password;
        this.upnpBlockSetting = securityUPnPBlockSetting;
    }

    @Override
    public final void run() {
        Object[] formatArgs = new Object[1];
        RequestUtils.RequestTarget requester = RequestUtils.createRequester(this.apInfo);
        ReplyAction replyAction = new ReplyAction();
        int ip = requester.ip;
        int port = requester.port;
        byte[] mac = requester.mac;
        // Password bytes use the platform default charset.
        byte[] bytes = this.password.getBytes();
        RalbeZoClient ralbeZoClient = this.ralbeZoClient;
        // The timeout is set on the client's bufpkt right before the query.
        ralbeZoClient.bufpkt.setTimeout(ralbeZoClient.timeout);
        formatArgs[0] = ip;
        String.format("%08X ", formatArgs);
        SecurityUPnPBlockSetting setting = this.upnpBlockSetting;
        // replyAction is handed to the query and its status is read afterwards, but it reaches the
        // callback only when the transport result is BUFPKT2_ERROR_SUCCESS.
        Bufpkt2.ResultCode result = Bufpkt2.ResultCode.fromCode(ralbeZoClient.bufpkt.queryRequestActionSecurityUPnPBlockSetSetting(ip, port, this.cr, mac, this.username, bytes, setting, replyAction));
        result.toString();
        Objects.toString(replyAction.getReplyActionStatus());
        ConnectionManager.ActivationListener resultCallback = this.callback;
        if (result == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            resultCallback.onResult(ConnectionManager.toResult(replyAction.getReplyActionStatus()), null);
            return;
        }
        resultCallback.onResult(ConnectionManager.toStatusCode(result), null);
    }
}
