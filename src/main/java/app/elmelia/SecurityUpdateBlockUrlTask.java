/*
 * Updates a block-URL entry on an access point and, when a second entry is given, deletes it
 * afterwards, reporting one result to an activation listener. The update query sends
 * blockUrlDetail. A delete request for updatedBlockUrlDetail's id follows only if the update
 * succeeds at both transport and reply level and that detail is non-null. The reported result
 * reflects the last request made, so a failed delete masks a successful update.
 */
package app.elmelia;

import java.util.Objects;

import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;

public final class SecurityUpdateBlockUrlTask implements Runnable {

    public final APInfo apInfo;
    public final ConnectionManager.ActivationListener callback;
    public final RalbeZoClient client;
    public final byte[] key;
    public final String userName;
    public final String password;
    public final int urlType;
    public final SecurityBlockURLDetail blockUrlDetail;
    /**
     * Optional: null means no delete follows the update.
     */
    public final SecurityBlockURLDetail updatedBlockUrlDetail;

    public SecurityUpdateBlockUrlTask(APInfo apInfo, ConnectionManager.ActivationListener callback, RalbeZoClient client, byte[] key, String userName, String password, int urlType, SecurityBlockURLDetail blockUrlDetail, SecurityBlockURLDetail updatedBlockUrlDetail) {
        this.apInfo = apInfo;
        this.callback = callback;
        this.client = client;
        this.key = key;
        this.userName = userName;
        this.password = password;
        this.urlType = urlType;
        this.blockUrlDetail = blockUrlDetail;
        this.updatedBlockUrlDetail = updatedBlockUrlDetail;
    }

    @Override
    public void run() {
        RequestUtils.RequestTarget requestTarget = RequestUtils.createRequester(apInfo);
        ReplyAction replyAction = new ReplyAction();
        byte[] passwordBytes = password.getBytes();
        client.bufpkt.setTimeout(client.timeout);
        String.format("%08X ", requestTarget.ip);
        ResultCode err = ResultCode.fromCode(client.bufpkt.queryRequestActionSecurityUpdateBlockUrl(requestTarget.ip, requestTarget.port, key, requestTarget.mac, userName, passwordBytes, urlType, blockUrlDetail, replyAction));
        err.toString();
        Objects.toString(replyAction.getReplyActionStatus());

        // Requires both a success code and a Success reply, so a rejected update never triggers
        // the delete.
        if (err == ResultCode.BUFPKT2_ERROR_SUCCESS && ConnectionManager.toResult(replyAction.getReplyActionStatus()) == ConnectionManager.ConnectionResult.Success && updatedBlockUrlDetail != null) {
            // A fresh ReplyAction makes the final result read the delete's reply rather than the
            // update's; err is likewise overwritten by the delete's code.
            replyAction = new ReplyAction();
            err = client.sendDelBlockUrlRequest(requestTarget.ip, requestTarget.port, key, requestTarget.mac, userName, password.getBytes(), urlType, new int[]{updatedBlockUrlDetail.getId()}, replyAction);
        }

        // Whichever request ran last supplies err and replyAction, so this one mapping covers both
        // the update-only and the update-then-delete paths.
        if (err == ResultCode.BUFPKT2_ERROR_SUCCESS) {
            ConnectionManager.ConnectionResult result1 = ConnectionManager.toResult(replyAction.getReplyActionStatus());
            callback.onResult(result1, null);
        } else {
            callback.onResult(ConnectionManager.toStatusCode(err), null);
        }
    }
}
