/*
 * Runs one firmware-version query against a single access point and folds the answer into that
 * AccessPoint object before saving it. The worker supplies the context, the timeout and the client
 * id; Bufpkt2 sends the request, and ReplyAction receives the reply. The ap object is changed in
 * place: its check time is always updated, and its notified version is updated when a new version
 * is found. Only the final database update is guarded, by locking on db.
 */
package jp.belviren.stationradar.fwupdatewizard;

import android.content.Context;

import app.common.NotificationHelper;
import app.database.dao.AccessPoint;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.ActionContainerFwCheckNewVersion;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.database.DataBaseAP;

/**
 * The background firmware check of one AP, run on its own thread by FwCheckWorker. It logs in
 * with the AP's stored login and asks the AP for newer firmware, trying up to maxTries times
 * while the request itself fails. A new version that was not notified yet gets a notification
 * (its tap opens the AP, keyed by its MAC) and is stored as notified; the AP's record, with the
 * info of the scan, is written back either way.
 */
public final class FirmwareCheckTask implements Runnable {
    public final FwCheckWorker worker;
    public final DataBaseAP db;
    public final AccessPoint ap;
    /**
     * If maxTries is zero or less, the loop never runs and code stays a failure. In that case no
     * notification is shown, but the check time is still set and the record is still written.
     */
    public final int maxTries;

    public FirmwareCheckTask(FwCheckWorker worker, DataBaseAP db, AccessPoint ap, int maxTries) {
        this.worker = worker;
        this.db = db;
        this.ap = ap;
        this.maxTries = maxTries;
    }

    @Override
    public final void run() {
        Context context = worker.getApplicationContext();
        Bufpkt2 bufpkt = new Bufpkt2();
        bufpkt.setTimeout(worker.client.timeout);

        RequestUtils.RequestTarget target = RequestUtils.createRequester(ap.apInfo);
        String user = ap.userId == null ? "" : ap.userId;
        // A null login becomes an empty string, and the password bytes come from getBytes, which
        // uses the platform's default charset.
        byte[] password = (ap.password == null ? "" : ap.password).getBytes();

        ReplyAction replyAction = new ReplyAction();
        Bufpkt2.ResultCode code = Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE;
        for (int i = 0; i < maxTries; i++) {
            // A fresh ReplyAction for each try means the reply checked after the loop belongs to
            // the same try as code.
            replyAction = new ReplyAction();
            code = Bufpkt2.ResultCode.fromCode(bufpkt.queryRequestActionFirmwareCheckNewVersion(
                    target.ip, target.port, worker.clientId, target.mac, user, password,
                    FwUpdateLauncher.Priority.BACKGROUND.getOption(), replyAction));
            // The loop stops at the first success and retries every other result. With maxTries 3,
            // a failure followed by a success sends two requests.
            if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                break;
            }
        }

        // The check time is set before the outcome is known, so failed checks are also recorded
        // when the record is saved below.
        ap.lastCheckedTime = System.currentTimeMillis();
        if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS
                && replyAction.getReplyActionStatus() == ReplyAction.ActionStatus.ActionSuccessful
                && replyAction.getReplyActionContainer() instanceof ActionContainerFwCheckNewVersion) {
            ActionContainerFwCheckNewVersion container =
                    (ActionContainerFwCheckNewVersion) replyAction.getReplyActionContainer();
            String newVersion = container.getNewVersionNumber();
            // A notification goes out only when the version differs from the one already notified.
            // If the stored value is 1.20 and the reply is 1.20, nothing happens; if the reply is
            // 1.30, the user is notified and 1.30 is stored. A null stored value always counts as
            // different.
            if (container.getNewVersionExist() == ActionContainerFwCheckNewVersion.NewVersionExist.Exists
                    && newVersion != null && !newVersion.equals(ap.notifiedFirmwareVersion)) {
                ap.notifiedFirmwareVersion = newVersion;
                String name = (ap.userDefinedName == null || ap.userDefinedName.isEmpty())
                        ? ap.apInfo.getProductName() : ap.userDefinedName;
                NotificationHelper.showNotification(context,
                        context.getString(R.string.secserv_fw_update),
                        context.getString(R.string.txtFwConfirm, name, newVersion),
                        NotificationHelper.NotificationCategory.newFirmware,
                        ap.mac);
            }
        }
        // Locking db serialises this update with any other code that synchronises on the same
        // DataBaseAP instance.
        synchronized (db) {
            db.getApDao().update(ap);
        }
    }
}
