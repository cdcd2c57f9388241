/*
 * Queries an access point's security pairing status and records on the shared ApState device
 * whether it is paired with this app, with another app, or with none. run() holds
 * ConnectionManager.setupLock for the whole exchange, so it does not overlap the pairing and
 * unpairing tasks, which take the same lock. It reports nothing to a listener: when the request
 * fails, the flags are left as they were.
 */
package app.elmelia;

import android.content.Context;

import app.security.api.SecurityApi;
import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusPairing;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;
import app.ap.ui.ApState;

public final class SecurityPairingStatusTask implements Runnable {

    public final APInfo apInfo;
    public final RalbeZoClient client;
    public final byte[] key;
    public final String userName;
    public final String password;
    public final Context context;
    public final ApState statusHolder;

    public SecurityPairingStatusTask(APInfo apInfo, RalbeZoClient client, byte[] key, String userName, String password, Context context, ApState statusHolder) {
        this.apInfo = apInfo;
        this.client = client;
        this.key = key;
        this.userName = userName;
        this.password = password;
        this.context = context;
        this.statusHolder = statusHolder;
    }

    @Override
    public void run() {
        ConnectionManager.setupLock.lock();
        try {
            RequestUtils.RequestTarget requestTarget = RequestUtils.createRequester(apInfo);
            ReplyAction replyAction2 = new ReplyAction();
            SecurityStatusPairing result = new SecurityStatusPairing();

            ResultCode err = client.sendSecurityStatusPairingRequest(requestTarget.ip, requestTarget.port, key, requestTarget.mac, userName, password.getBytes(), result);
            if (err != ResultCode.BUFPKT2_ERROR_SUCCESS) {
                return;
            }

            // The device's appid is trimmed, so leading or trailing whitespace or control bytes do
            // not stop a match with the stored id.
            String appid = new String(result.getAppid()).trim();
            String[] cred = SecurityApi.INSTANCE.loadCredentialParts(context);
            String currentAppid = "";
            // Stored credentials count only when they have at least two parts; otherwise
            // currentAppid stays empty, and since an empty device appid takes the first branch,
            // any non-empty one then lands in the other-device case.
            if (cred != null && cred.length >= 2) {
                currentAppid = cred[0];
            }

            // Three cases: empty appid means unpaired; equal to the stored first part means paired
            // with this app; any other value means paired with another app.
            if (appid.equals("")) {
                statusHolder.device.isSecurityPaired = false;
                statusHolder.device.isOtherDevicePaired = false;
            } else if (appid.equals(currentAppid)) {
                statusHolder.device.isSecurityPaired = true;
                statusHolder.device.isOtherDevicePaired = false;
            } else {
                statusHolder.device.isSecurityPaired = false;
                statusHolder.device.isOtherDevicePaired = true;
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
