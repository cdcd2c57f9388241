/*
 * Applies the final activation result on the UI thread. On Success, a premium plan starts
 * SecurityPairingTask on a new thread, with a ConnectFailureCallback for failures, and keeps that
 * thread as the fragment's worker; any other plan jumps to the current page's timeout target.
 * Every other result shows the error page built from the result and the error source that
 * ActivationCallback chose.
 */
package jp.belviren.stationradar.setupwizard;

import app.ap.ui.ApState;
import app.database.dao.AccessPoint;
import app.elmelia.ConnectionManager;
import app.elmelia.SecurityPairingTask;
import app.setup.ConnectFailureCallback;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.RalbeZoClient;

public final class ActivationResultTask implements Runnable {
    public final ActivationCallback callback;
    public final ConnectionManager.ConnectionResult result;
    public final SetupPage.ErrorInfo.ErrorSource errorSource;

    public ActivationResultTask(final ActivationCallback callback,
                                final ConnectionManager.ConnectionResult result,
                                final SetupPage.ErrorInfo.ErrorSource errorSource) {
        this.callback = callback;
        this.result = result;
        this.errorSource = errorSource;
    }

    @Override
    public void run() {
        if (this.result == ConnectionManager.ConnectionResult.Success) {

            SetupFragment fragment = this.callback.fragment;
            ActivitySetupWizard activity = (ActivitySetupWizard) fragment.getActivity();
            RalbeZoClient client = new RalbeZoClient();
            // Read from the host activity rather than from the callback's apState; startActivation
            // passes this same routerData to the callback.
            final ApState data = activity.routerData;
            if (data.device.getPlanType() == AccessPoint.PlanType.premium) {
                APInfo apInfo = data.device.apInfo;
                String apName = data.name;
                String ssid = data.hostName;
                ConnectFailureCallback sess2 = new ConnectFailureCallback(data, activity, fragment);
                byte[] mac = data.macBytes;
                Thread worker = new Thread(new SecurityPairingTask(sess2, activity, apName, ssid, apInfo, client, mac));
                worker.start();
                // Kept as the fragment's worker, like the threads the other setup tasks start.
                fragment.worker = worker;
            } else {
                // Needs page.timeout to be non-null, since its state names the next page.
                fragment.activity.showPage(fragment.page.timeout.state, null);
            }
        } else {
            final SetupFragment fragment = this.callback.fragment;
            SetupPage.ErrorInfo errorInfo = new SetupPage.ErrorInfo(this.errorSource, this.result);
            fragment.activity.showPage(SetupPage.PageState.ERROR_PAGE, errorInfo);
        }
    }
}
