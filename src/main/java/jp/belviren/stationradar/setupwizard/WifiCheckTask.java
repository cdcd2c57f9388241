/*
 * Checks the Wi-Fi connection before the next setup step. After a 1 s wait it reads the connection
 * state off the UI thread. Then, on the UI thread, it either starts AppIdSetupTask with a
 * ConnectSuccessCallback as the fragment's worker, or marks the fragment finished and shows the
 * no-Wi-Fi error page from source SPH0.
 */
package jp.belviren.stationradar.setupwizard;

import app.common.NetworkUtils;
import app.elmelia.AppIdSetupTask;
import app.elmelia.ConnectionManager;
import app.setup.ConnectSuccessCallback;

public final class WifiCheckTask implements Runnable {
    public final SetupFragment fragment;

    public final ActivitySetupWizard activity;

    public WifiCheckTask(final SetupFragment fragment, final ActivitySetupWizard activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // An interruption only prints its trace; the check still runs.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Any connection state other than 1 or 2 counts as ready.
        boolean wifiReady = NetworkUtils.getWifiConnectionState(this.activity) != 2 &&
                NetworkUtils.getWifiConnectionState(this.activity) != 1;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wifiReady) {
                    ActivitySetupWizard hostActivity = (ActivitySetupWizard) fragment.getActivity();
                    ConnectSuccessCallback callback = new ConnectSuccessCallback(fragment, hostActivity);
                    Thread thread = new Thread(new AppIdSetupTask(hostActivity, callback));
                    thread.start();
                    fragment.worker = thread;
                } else {
                    // when error is occurred, sequenced task are dropped.
                    fragment.finished = true;
                    SetupPage.ErrorInfo errorInfo = new SetupPage.ErrorInfo(SetupPage.ErrorInfo.ErrorSource.SPH0, ConnectionManager.ConnectionResult.Error_no_wifi_connection);
                    fragment.activity.showPage(SetupPage.PageState.ERROR_PAGE, errorInfo);
                }
            }
        });
    }
}
