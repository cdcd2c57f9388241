/*
 * Background task that requests a web UI login token from the access point and, on success, opens
 * a seamless login with the returned path. When setup is not allowed, it sends nothing, sleeps 200
 * ms and posts a RetryTask to the UI thread. A failed request posts a DelayedButtonRunnable, and a
 * reply whose action status is not successful posts a LoginErrorReporter instead.
 */
package app.settings3;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.RequestSender;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ActionContainerWebuiLoginTokenRequest;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;
import app.ap.ui.ApState;
import app.database.dao.AccessPoint;
import app.util.DelayedButtonRunnable;
import app.runner.RetryTask;

public final class SeamlessLoginTask implements Runnable {
    public final AccessPoint deviceInfo;
    public final MainActivity activity;
    public final BackupFragment owner;
    /**
     * Supplies the MAC bytes, the name and the hostName bytes that are sent with the token
     * request.
     */
    public final ApState deviceData;
    public final APInfo apInfo;

    public SeamlessLoginTask(BackupFragment owner, MainActivity activity, APInfo apInfo, ApState info2, AccessPoint info) {
        this.owner = owner;
        this.activity = activity;
        this.apInfo = apInfo;
        deviceData = info2;
        deviceInfo = info;
    }

    @Override
    public void run() {
        boolean isRestoration = owner.isSetupAllowed();

        if (isRestoration) {
            RequestSender sender = RalbeZoClient.getInstance();
            // The timeout is set to 0 and then applied to bufpkt before the query is sent.
            sender.timeout = 0;
            RequestUtils.RequestTarget target = RequestUtils.createRequester(apInfo);
            ReplyAction response = new ReplyAction();
            sender.bufpkt.setTimeout(sender.timeout);
            String.format("%08X ", target.ip);
            // The query fills response in place; its return value is only the request result code,
            // which is checked before the reply is read.
            int code = sender.bufpkt.queryRequestActionWebuiLoginTokenRequest(
                    target.ip, target.port, deviceData.macBytes, target.mac,
                    deviceData.name,
                    deviceData.hostName.getBytes(),
                    response
            );

            Bufpkt2.ResultCode errorCode = Bufpkt2.ResultCode.fromCode(code);
            if (errorCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                DelayedButtonRunnable task = new DelayedButtonRunnable(6, owner, errorCode);
                activity.runOnUiThread(task);
                return;
            }
            else {
                // A request that succeeded can still carry a failed action, which is reported
                // through LoginErrorReporter with the success code.
                ReplyAction.ActionStatus actionStatus = response.getReplyActionStatus();
                if (actionStatus != ReplyAction.ActionStatus.ActionSuccessful) {
                    LoginErrorReporter task = new LoginErrorReporter(owner,
                            errorCode,
                            response);
                    activity.runOnUiThread(task);
                    return;
                }
                else {
                    try {
                        // The reply container is cast to the login-token type; any exception here,
                        // including a failed cast, is printed and the task ends without a retry.
                        String uri = ((ActionContainerWebuiLoginTokenRequest)response
                                .getReplyActionContainer()).getWebuiSeamlessLoginPath();

                        owner.reloadMainView();

                        owner.openSeamlessLogin(activity, deviceInfo, uri);
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
            }
        }

        // Reached only when setup is not allowed, since every branch above returns.
        try {
            Thread.sleep(200);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new RetryTask(owner, 12));
    }
}
