/*
 * Handles the reply to the server activation that startActivation launches, then routes the
 * wizard. On Success or Error_activate_500_5003 it polls the router's security status into the
 * shared ApState. On Error_http_timeout it launches activation again until the fragment's
 * retryCount reaches 3. Every path that does not launch again marks the fragment finished and
 * hands the result and the chosen error source to ActivationResultTask on the UI thread.
 */
package jp.belviren.stationradar.setupwizard;

import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.elmelia.ConnectionManager;

import java.util.Objects;

import jp.belviren.ralbezo.Bufpkt2.ResultCode;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusEnable;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusPairing;
import jp.belviren.ralbezo.RequestSender;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.RequestUtils.RequestTarget;
import jp.belviren.stationradar.RalbeZoClient;

public final class ActivationCallback implements ConnectionManager.ActivationListener {
    /**
     * Shared with the other setup tasks: this callback reads and increments its retryCount and
     * sets its finished flag.
     */
    public final SetupFragment fragment;

    @Override
    public void onResult(ConnectionManager.ConnectionResult result, ActivationResponse response) {
        Objects.toString(result);

        // Error source reported for results outside the polling branch. That branch switches it to
        // SPH6, so an Error_activate_500_5003 reply still reaches ActivationResultTask's error
        // page, but tagged SPH6.
        SetupPage.ErrorInfo.ErrorSource errorSource = SetupPage.ErrorInfo.ErrorSource.SPH5;
        final ApState apState = this.apState;

        if (result == ConnectionManager.ConnectionResult.Success || result == ConnectionManager.ConnectionResult.Error_activate_500_5003) {
            errorSource = SetupPage.ErrorInfo.ErrorSource.SPH6;

            final RequestSender sender = RalbeZoClient.getInstance();

            byte[] zlaMacAddr = apState.macBytes;
            // At most 3 reads, with a 1 s pause after each failed one. The loop stops early once
            // the license state is not FAILED_TO_GET and copies the expiry into the device record. If all
            // 3 reads fail, result is unchanged and the flow continues.
            for (int idx = 0; idx < 3; idx++) {
                RequestTarget target = RequestUtils.createRequester(apState.device.apInfo);

                SecurityStatusPairing pairingStatus = new SecurityStatusPairing();
                SecurityStatusLicense licenseStatus = new SecurityStatusLicense();
                SecurityStatusEnable enableStatus = new SecurityStatusEnable();

                // Blocking request that fills the three status objects in place. Only
                // licenseStatus is used afterwards.
                final ResultCode code = sender.sendSecurityStatusRequest(
                        target.ip, target.port, apState.macBytes,
                        target.mac, apState.name, apState.hostName.getBytes(), pairingStatus, licenseStatus, enableStatus);
                code.toString();
                Objects.toString(licenseStatus.getState());

                // A failed request leaves the license untouched and moves to the next attempt
                // after a 1 s pause.
                if (code != ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    continue;
                }

                // The state checked below is read back from apState.license after these two
                // setters run.
                apState.license.setActivated(licenseStatus.getActivated());
                apState.license.setExpiredate(licenseStatus.getExpiredate());

                Objects.toString(apState.license.getState());

                if (apState.license.getState() != SecurityStatusLicense.State.FAILED_TO_GET) {
                    apState.device.securityExpireDate = apState.license.getExpiredate();
                    break;
                }

                // Reached when the read succeeded but the state is still FAILED_TO_GET; pause 1 s
                // before the next attempt.
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else if (result == ConnectionManager.ConnectionResult.Error_http_timeout) {
            // A timeout launches activation again with a fresh callback and returns before
            // finishing or posting any page. Example: retryCount values 0, 1 and 2 each relaunch,
            // so a fourth timeout falls through to the error page with source SPH5.
            if (this.fragment.retryCount < 3) {
                this.fragment.retryCount++;
                SetupFragment.startActivation(this.fragment);
                return;
            }
        }

        final SetupFragment fragment = this.fragment;
        // Set before posting so that onResume skips page start-up work while the outcome is being
        // shown.
        fragment.finished = true;
        // ActivationResultTask changes pages and views, so it is posted to the UI thread instead
        // of being run here.
        this.activity.runOnUiThread(
                new ActivationResultTask(
                        ActivationCallback.this,
                        result,
                        errorSource));
    }

    /**
     * Router state this callback updates; startActivation passes the activity's routerData.
     */
    public final ApState apState;
    public final ActivitySetupWizard activity;

    public ActivationCallback(final ApState apState,
                              final ActivitySetupWizard activity,
                              final SetupFragment fragment) {
        this.fragment = fragment;
        this.apState = apState;
        this.activity = activity;
    }
}
