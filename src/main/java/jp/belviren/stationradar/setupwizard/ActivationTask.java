/*
 * Checks the router's security status once before server activation. On a worker thread it sends a
 * status request and copies the enable flags, the activation flag and the expiry into the shared
 * ApState. On the UI thread it then either starts activation, when the request succeeded and the
 * license is disabled, or marks the fragment finished and shows the error page with source SPH4.
 * TokenFetchTask starts it after a successful login.
 */
package jp.belviren.stationradar.setupwizard;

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

public final class ActivationTask implements Runnable {
    public final SetupFragment fragment;

    public final ActivitySetupWizard activity;

    public ActivationTask(final SetupFragment fragment,
                          final ActivitySetupWizard activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        final RequestSender sender = RalbeZoClient.getInstance();
        final ApState apState = this.activity.routerData;

        // Stays FAILURE if anything below throws, so an exception leads to the error page through
        // toStatusCode.
        ResultCode result = ResultCode.BUFPKT2_ERROR_FAILURE;
        try {
            RequestTarget target = RequestUtils.createRequester(apState.device.apInfo);

            SecurityStatusPairing pairingStatus = new SecurityStatusPairing();
            SecurityStatusLicense licenseStatus = new SecurityStatusLicense();
            SecurityStatusEnable enableStatus = new SecurityStatusEnable();

            result = sender.sendSecurityStatusRequest(
                    target.ip, target.port, apState.macBytes,
                    target.mac, apState.name, apState.hostName.getBytes(), pairingStatus, licenseStatus, enableStatus);

            result.toString();
            Objects.toString(licenseStatus.getState());

            // Each flag counts as on only for the value 1; any other value, including 0, turns it
            // off.
            apState.deviceControlEnabled = enableStatus.getSecurity() == 1;
            apState.contentFilterEnabled = enableStatus.getParental() == 1;
            apState.sessionFlag = enableStatus.getSecurityVulnerability() == 1;
            apState.license.setActivated(licenseStatus.getActivated());
            apState.license.setExpiredate(licenseStatus.getExpiredate());
        } catch (Exception e) {
            e.getMessage();
        }
        // Copied to a final local because the UI-thread Runnable below captures it.
        final ResultCode code = result;

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a disabled license goes on to activation. A successful read of an enabled
                // license is reported as Error_already_activated instead.
                if (code == ResultCode.BUFPKT2_ERROR_SUCCESS && apState.license.isLicenseDisabled()) {
                    SetupFragment.startActivation(fragment);
                } else {
                    ConnectionManager.ConnectionResult errorCode;
                    if (code != ResultCode.BUFPKT2_ERROR_SUCCESS) {
                        // Maps the router's failure code onto a ConnectionResult for the error
                        // page.
                        errorCode = ConnectionManager.toStatusCode(code);
                    } else {
                        errorCode = ConnectionManager.ConnectionResult.Error_already_activated;
                    }

                    // when error is occurred, sequenced task are dropped.
                    fragment.finished = true;
                    SetupPage.ErrorInfo errorInfo = new SetupPage.ErrorInfo(SetupPage.ErrorInfo.ErrorSource.SPH4, errorCode);
                    fragment.activity.showPage(SetupPage.PageState.ERROR_PAGE, errorInfo);
                }
            }
        });
    }
}
