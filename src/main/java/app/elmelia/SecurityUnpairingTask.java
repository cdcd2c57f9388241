/*
 * Removes this app's security pairing from an access point after checking that the device is
 * paired with this app. Under ConnectionManager.setupLock it reads the pairing status, compares
 * the reported appid with the first part of the stored credential, and sends the unpairing query
 * only when they match. Each path reports one result. Transport errors go through toStatusCode, a
 * mismatch is Error_not_paired_with_this_app, and an already empty appid is Success.
 */
package app.elmelia;

import android.content.Context;

import java.util.Objects;

import app.security.api.SecurityApi;
import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusPairing;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;

public final class SecurityUnpairingTask implements Runnable {
    public final APInfo apInfo;
    public final ConnectionManager.ActivationListener callback;
    public final RalbeZoClient client;
    public final byte[] key;
    public final String userName;
    public final String password;
    public final Context context;

    public SecurityUnpairingTask(ConnectionManager.ActivationListener callback, Context context, String userName, String password, APInfo apInfo, RalbeZoClient client, byte[] key) {
        this.apInfo = apInfo;
        this.callback = callback;
        this.client = client;
        this.key = key;
        this.userName = userName;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        ConnectionManager.setupLock.lock();
        try {
            RequestUtils.RequestTarget requestTarget = RequestUtils.createRequester(apInfo);
            ReplyAction replyAction2 = new ReplyAction();

            SecurityStatusPairing securityStatus = new SecurityStatusPairing();
            // Unlike the status task, a failed status request is reported to the listener rather
            // than silently dropped.
            ResultCode err = client.sendSecurityStatusPairingRequest(requestTarget.ip, requestTarget.port, key, requestTarget.mac, userName, password.getBytes(), securityStatus);
            if (err != ResultCode.BUFPKT2_ERROR_SUCCESS) {
                callback.onResult(ConnectionManager.toStatusCode(err), null);
                return;
            }

            // Trimming lets an appid padded with whitespace or control bytes still compare equal
            // to the stored one.
            String appid = new String(securityStatus.getAppid()).trim();
            if (!appid.equals("")) {
                String[] cred = SecurityApi.INSTANCE.loadCredentialParts(context);
                String currentAppid = "";
                // Too few credential parts leave currentAppid empty, which cannot equal the
                // non-empty appid, so that case is reported as not paired with this app.
                if (cred != null && cred.length >= 2) {
                    currentAppid = cred[0];
                }

                if (currentAppid.equals(appid)) {
                    // As in pairing, the shared client timeout is set to 10 and stays so after
                    // this run.
                    client.timeout = 10;
                    byte[] passwordBytes = password.getBytes();
                    // The device's trimmed appid is sent; at this point it equals the stored one.
                    byte[] appidBytes = appid.getBytes();
                    client.bufpkt.setTimeout(client.timeout);
                    String.format("%08X ", requestTarget.ip);
                    err = ResultCode.fromCode(client.bufpkt.queryRequestActionSecurityUnpairing(
                            requestTarget.ip,
                            requestTarget.port,
                            key,
                            requestTarget.mac,
                            userName,
                            passwordBytes,
                            appidBytes,
                            replyAction2
                    ));
                    err.toString();
                    Objects.toString(replyAction2.getReplyActionStatus());

                    // The unpairing reply status decides the result only when the transport code
                    // is success.
                    if (err == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                        ConnectionManager.ConnectionResult result = ConnectionManager.toResult(replyAction2.getReplyActionStatus());
                        callback.onResult(result, null);
                    } else {
                        callback.onResult(ConnectionManager.toStatusCode(err), null);
                    }
                } else {
                    callback.onResult(ConnectionManager.ConnectionResult.Error_not_paired_with_this_app, null);
                }
            } else {
                // The device reports no pairing, so there is nothing to undo and the call counts
                // as success.
                callback.onResult(ConnectionManager.ConnectionResult.Success, null);
            }
        } finally {
            try {
                // unlock is wrapped so an exception from it is printed rather than thrown out of
                // run().
                ConnectionManager.setupLock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
