/*
 * Asks an access point to delete the block-URL entries with the given ids and reports the result
 * to a ScanCompleteCallback. It goes through client.sendDelBlockUrlRequest, which returns a
 * ResultCode directly, and it neither sets a timeout nor takes the setup lock. A successful
 * transport code hands the result to toResult; otherwise toStatusCode maps the code.
 */
package app.elmelia;

import java.util.Objects;

import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;
import app.settings3.ScanCompleteCallback;

public final class SecurityRemoveBlockUrlTask implements Runnable {

    public final APInfo apInfo;
    public final ScanCompleteCallback callback;
    public final RalbeZoClient client;
    public final byte[] key;
    public final String userName;
    public final String password;
    /**
     * All ids travel in one request; the array is passed as given, with no check here for empty or
     * duplicate ids.
     */
    public final int[] blockUrlIds;

    public SecurityRemoveBlockUrlTask(APInfo apInfo, ScanCompleteCallback callback, RalbeZoClient client, byte[] key, String userName, String password, int[] blockUrlIds) {
        this.apInfo = apInfo;
        this.callback = callback;
        this.client = client;
        this.key = key;
        this.userName = userName;
        this.password = password;
        this.blockUrlIds = blockUrlIds;
    }

    @Override
    public void run() {
        RequestUtils.RequestTarget requestTarget = RequestUtils.createRequester(apInfo);
        ReplyAction replyAction = new ReplyAction();
        // The url type is fixed at 1 here, whereas the update task passes its own urlType to the
        // same call.
        ResultCode err = client.sendDelBlockUrlRequest(requestTarget.ip, requestTarget.port, key, requestTarget.mac, userName, password.getBytes(), 1, blockUrlIds, replyAction);
        err.toString();
        Objects.toString(replyAction.getReplyActionStatus());

        if (err == ResultCode.BUFPKT2_ERROR_SUCCESS) {
            ConnectionManager.ConnectionResult result1 = ConnectionManager.toResult(replyAction.getReplyActionStatus());
            callback.onResult(result1, null);

            if (replyAction.getReplyActionStatus() == ReplyAction.ActionStatus.ActionSuccessful) {
            }
        } else {
            callback.onResult(ConnectionManager.toStatusCode(err), null);
        }
    }
}
