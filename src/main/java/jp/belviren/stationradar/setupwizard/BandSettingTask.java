/*
 * Runs on a worker thread with one fragment's AP state and band settings, and sends the setting
 * through the client's bufpkt. It then switches to the UI thread to move the fragment's activity
 * either to the next page or to the error page. The outcome comes down to one ResultCode: the
 * transport code, which is downgraded to failure when the router's NapicdResult reports no
 * success, or failure when anything throws.
 */
package jp.belviren.stationradar.setupwizard;

import app.ap.ui.ApState;
import app.elmelia.ConnectionManager;
import app.elmelia.TimeoutConfig;

import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.NapicdBandSectionID;
import jp.belviren.ralbezo.JNIInterface.NapicdResult;
import jp.belviren.ralbezo.JNIInterface.SettingExBand;
import jp.belviren.ralbezo.RequestSender;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.RequestUtils.RequestTarget;
import jp.belviren.stationradar.RalbeZoClient;

/**
 * Sends the wireless page's band setting (the 11g band section) to the router off the UI thread.
 * When the router takes it, the page moves on to its timeout target; otherwise the chain ends on
 * the error page with SPH8 as the source.
 */
public final class BandSettingTask implements Runnable {
    public final SetupFragment fragment;
    public final ApState apState;
    public final SettingExBand settingExBand;
    public final ActivitySetupWizard activity;

    public BandSettingTask(final SetupFragment fragment, final ApState apState,
                           final SettingExBand settingExBand, final ActivitySetupWizard activity) {
        this.fragment = fragment;
        this.apState = apState;
        this.settingExBand = settingExBand;
        this.activity = activity;
    }

    @Override
    public void run() {
        final RequestSender sender = RalbeZoClient.getInstance();
        // Starts as failure, so an exception before or during the request still ends on the error
        // page.
        ResultCode code = ResultCode.BUFPKT2_ERROR_FAILURE;
        try {
            RequestTarget target = RequestUtils.createRequester(apState.device.apInfo);
            NapicdResult napicdResult = new NapicdResult();
            // The timeout is set on the shared bufpkt right before the request, as
            // FwUpdateLauncher does too.
            sender.bufpkt.setTimeout(sender.timeout);
            code = ResultCode.fromCode(sender.bufpkt.setNapicdProxyCategoryBand(
                    target.ip, target.port, apState.macBytes, target.mac, apState.name,
                    apState.hostName.getBytes(), NapicdBandSectionID.CAT_BAND_11G.toInteger(),
                    settingExBand, napicdResult));
            // A transport success still fails when the router refuses the setting.
            if (code == ResultCode.BUFPKT2_ERROR_SUCCESS && !TimeoutConfig.isSuccess(napicdResult)) {
                code = ResultCode.BUFPKT2_ERROR_FAILURE;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Copied into a final local because code is reassigned and the anonymous Runnable can only
        // capture effectively final values.
        final ResultCode result = code;

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    // Relies on the page having a timeout target; timeout is null on pages that do
                    // not move by themselves.
                    fragment.activity.showPage(fragment.page.timeout.state, null);
                } else {
                    // when error is occurred, sequenced task are dropped.
                    fragment.finished = true;
                    // toStatusCode turns the ResultCode into the ConnectionResult that ErrorInfo
                    // holds.
                    SetupPage.ErrorInfo errorInfo = new SetupPage.ErrorInfo(
                            SetupPage.ErrorInfo.ErrorSource.SPH8, ConnectionManager.toStatusCode(result));
                    fragment.activity.showPage(SetupPage.PageState.ERROR_PAGE, errorInfo);
                }
            }
        });
    }
}
