/*
 * Pairs an access point with this app for security push notifications and reports one outcome to
 * an activation listener. Under ConnectionManager.setupLock it first ensures an app id exists,
 * creating and saving one if needed. It then ensures an FCM token exists, fetching one from
 * Firebase if none is stored, and registers that token with ConnectionManager. Only then does it
 * send the pairing query carrying the stored app id. Each preparatory step that fails ends the run
 * early with its own error result.
 */
package app.elmelia;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.security.api.SecurityApi;
import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.fcmservice.ServiceFCMReceiver;

public final class SecurityPairingTask implements Runnable {

    public final Context context;
    public final ConnectionManager.ActivationListener callback;
    public final APInfo apInfo;
    public final RalbeZoClient client;
    public final byte[] key;
    public final String userName;
    public final String password;

    public SecurityPairingTask(ConnectionManager.ActivationListener callback, Context context, String userName, String password, APInfo apInfo, RalbeZoClient client, byte[] key) {
        this.context = context;
        this.callback = callback;
        this.apInfo = apInfo;
        this.client = client;
        this.key = key;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        ConnectionManager.setupLock.lock();
        try {
            // An absent or empty stored credential triggers createUser; an empty id from it is
            // reported as Error_cant_get_appid before anything is saved.
            String appID = SecurityApi.INSTANCE.loadCredential(context);
            if (appID == null || appID.isEmpty()) {
                appID = SecurityApi.INSTANCE.createUser();
                if (appID.isEmpty()) {
                    callback.onResult(ConnectionManager.ConnectionResult.Error_cant_get_appid, null);
                    return;
                }

                SecurityApi.INSTANCE.saveCredential(context, appID);
            }

            // The request sends the first part of the stored credential, not appID, so the saved
            // credential must split into at least two parts.
            String[] userCred = SecurityApi.INSTANCE.loadCredentialParts(context);

            if (userCred == null || userCred.length < 2) {
                callback.onResult(ConnectionManager.ConnectionResult.Error_cant_get_appid, null);
                return;
            }

            String fcmToken = ServiceFCMReceiver.getFcmToken(context);
            // Firebase is asked only when no token is stored; await blocks up to 30 seconds, and a
            // timeout or failure leaves fcmToken empty and ends with Error_cant_get_fcm_token.
            if (fcmToken.isEmpty()) {
                Boolean fcmTokenGet = true;

                Task<String> token = FirebaseMessaging.getInstance().getToken();
                try {
                    Tasks.await(token, 30, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                    fcmTokenGet = false;
                }

                if (!fcmTokenGet || token.getResult() == null) {
                    fcmToken = "";
                } else {
                    fcmToken = token.getResult();

                    ServiceFCMReceiver.saveFcmToken(context, fcmToken);
                }

                if (fcmToken.isEmpty()) {
                    callback.onResult(ConnectionManager.ConnectionResult.Error_cant_get_fcm_token, null);
                    return;
                }
            }

            int domainState = ConnectionManager.registerPushToken(context, fcmToken, true, false);
            // The token is saved with the returned domainState before that state is checked, so it
            // stays stored even when the check below ends the run.
            ServiceFCMReceiver.saveTokenPerDomain(context, domainState, fcmToken);

            // Bit 1 is checked for WTB1 and bits 2–3 as a field for WTB2. For example, 8 gives (8
            // & 0xc) >> 2 == 2, stopping a WTB2 access point, while 2 gives (2 & 2) == 2, stopping
            // a WTB1 one.
            if (((domainState & 2) == 2 && apInfo.getSecurityFunctions() == APInfo.SecurityFunctions.WTB1) ||
                    (((domainState & 0xc) >> 2) == 2 && apInfo.getSecurityFunctions() == APInfo.SecurityFunctions.WTB2)
            ) {
                callback.onResult(ConnectionManager.ConnectionResult.Error_cant_set_fcm_token, null);
                return;
            }

            RequestUtils.RequestTarget requestTarget = RequestUtils.createRequester(apInfo);
            ReplyAction replyAction = new ReplyAction();
            // Sets the shared client's timeout to 10, and it stays 10 after this run for later
            // tasks that read client.timeout.
            client.timeout = 10;
            byte[] passwordBytes = password.getBytes();
            byte[] appIdBytes = userCred[0].getBytes();
            client.bufpkt.setTimeout(client.timeout);
            String.format("%08X ", requestTarget.ip);
            ResultCode err = ResultCode.fromCode(client.bufpkt.queryRequestActionSecurityPairing(
                    requestTarget.ip,
                    requestTarget.port,
                    key,
                    requestTarget.mac,
                    userName,
                    passwordBytes,
                    appIdBytes,
                    (short) 1,
                    replyAction
            ));
            err.toString();
            Objects.toString(replyAction.getReplyActionStatus());

            // The pairing reply status decides the result only when the transport code is success.
            if (err == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                ConnectionManager.ConnectionResult result = ConnectionManager.toResult(replyAction.getReplyActionStatus());
                callback.onResult(result, null);
            } else {
                callback.onResult(ConnectionManager.toStatusCode(err), null);
            }
        } finally {
            // unlock is wrapped so an exception from it is printed rather than thrown out of
            // run().
            try {
                ConnectionManager.setupLock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
