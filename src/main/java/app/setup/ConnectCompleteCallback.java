/*
 * Receives the result of a RouterIdTask started by ConnectSuccessCallback. On failure it marks the
 * fragment finished and shows an error on the UI thread. On success it stores the host and device
 * ids gathered by that task in the router state and starts a background token fetch, keeping the
 * thread on the fragment.
 */
package app.setup;

import androidx.fragment.app.FragmentActivity;

import app.ap.ui.ApState;

import app.elmelia.ConnectionManager;

import activation.ActivationResponse;

import app.security.api.SecurityApi;

import jp.belviren.stationradar.setupwizard.ActivitySetupWizard;
import jp.belviren.stationradar.setupwizard.SetupFragment;
import jp.belviren.stationradar.setupwizard.Sph2ErrorTask;
import jp.belviren.stationradar.setupwizard.TokenFetchTask;

/**
 * A connection completed callback.
 */
public final class ConnectCompleteCallback implements
        ConnectionManager.ActivationListener {
    public final ActivitySetupWizard activity;
    public final SetupFragment fragment;
    public final ApState config;
    /**
     * Filled by the RouterIdTask that reports to this callback, and read here only after a Success
     * result.
     */
    public final StringBuilder hostId;
    public final StringBuilder deviceId;

    public ConnectCompleteCallback(
    SetupFragment fragment,
    ActivitySetupWizard activity,
    ApState config,
    StringBuilder hostId,
    StringBuilder deviceId) {
        this.fragment = fragment;
        this.activity = activity;
        this.config = config;
        this.hostId = hostId;
        this.deviceId = deviceId;
    }

    @Override
    public void onResult(ConnectionManager.ConnectionResult connectionResult, ActivationResponse response) {
        // Any result other than Success counts as a failure; the error task goes through
        // runOnUiThread so its UI work runs on the main thread.
        if (connectionResult != ConnectionManager.ConnectionResult.Success){
            this.fragment.finished = true;
            this.activity.runOnUiThread(new Sph2ErrorTask(this, connectionResult));
            return;
        }

        // The ids are stored in the device record before the token fetch thread starts.
        this.config.device.securityHostId = hostId.toString();
        this.config.device.securityDeviceId = deviceId.toString();

        FragmentActivity requestActivity = this.fragment.getActivity();
        final TokenFetchTask tokenFetchTask = new TokenFetchTask(this.fragment, SecurityApi.INSTANCE, requestActivity);
        final Thread worker = new Thread(tokenFetchTask);
        // The thread is kept on the fragment and replaces the worker that ConnectSuccessCallback
        // stored there.
        this.fragment.worker = worker;
        worker.start();
    }
}
