/*
 * Deletes one security block device from the access point described by apInfo and reports one
 * outcome to the callback. run builds the request address (IP, port, MAC) from apInfo and sends
 * the device as a one-element array, along with the username and password bytes, through the
 * client's bufpkt. If the transport result is not BUFPKT2_ERROR_SUCCESS, that code is reported via
 * toStatusCode. Otherwise the access point's reply status is reported via toResult. In both cases
 * the second callback argument is null.
 */
package app.elmelia;

import java.util.Objects;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;


public final class DeleteBlockDeviceTask implements Runnable {
    public final APInfo apInfo;
    public final ConnectionManager.ActivationListener callback;
    /**
     * Forwarded unchanged to the query and used nowhere else here.
     */
    public final byte[] cr;
    public final SecurityBlockDevice device;
    public final String username;
    public final RalbeZoClient ralbeZoClient;
    public final String password;

    public DeleteBlockDeviceTask(APInfo apInfo, ConnectionManager.ActivationListener deleteBlockDeviceCallback, SecurityBlockDevice securityBlockDevice, RalbeZoClient ralbeZoClient, byte[] cr, String username, String password) {
        this.apInfo = apInfo;
        this.callback = deleteBlockDeviceCallback;
        this.device = securityBlockDevice;
        this.ralbeZoClient = ralbeZoClient;
        this.cr = cr;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        Object[] formatArgs = new Object[1];
        RequestUtils.RequestTarget requester = RequestUtils.createRequester(this.apInfo);
        ReplyAction replyAction = new ReplyAction();
        // The delete query takes an array, so the single device is wrapped and the array always
        // has length one.
        SecurityBlockDevice[] securityBlockDeviceArr = {this.device};
        int ip = requester.ip;
        int port = requester.port;
        byte[] mac = requester.mac;
        // getBytes encodes with the platform default charset.
        byte[] bytes = this.password.getBytes();
        RalbeZoClient ralbeZoClient = this.ralbeZoClient;
        // The client's timeout is applied to bufpkt before the query so that it governs this
        // delete request.
        ralbeZoClient.bufpkt.setTimeout(ralbeZoClient.timeout);
        formatArgs[0] = ip;
        String.format("%08X ", formatArgs);
        // replyAction is handed to the query and its status is read afterwards, but that status
        // reaches the callback only when the transport result is success.
        Bufpkt2.ResultCode result = Bufpkt2.ResultCode.fromCode(ralbeZoClient.bufpkt.queryRequestActionSecurityDeleteBlockDevice(ip, port, this.cr, mac, this.username, bytes, securityBlockDeviceArr, replyAction));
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
