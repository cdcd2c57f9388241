/*
 * Forwards every connection result, success included, to a ConnectFailureTask run on the
 * activity's UI thread. The callback itself makes no decision based on the result.
 */
package app.setup;

import app.ap.ui.ApState;

import app.elmelia.ConnectionManager;

import activation.ActivationResponse;

import java.util.Objects;

import jp.belviren.stationradar.setupwizard.ActivitySetupWizard;
import jp.belviren.stationradar.setupwizard.ConnectFailureTask;
import jp.belviren.stationradar.setupwizard.SetupFragment;

/**
 * A connection callback which reports the result on the UI thread.
 */
public final class ConnectFailureCallback implements ConnectionManager.ActivationListener {
    public final ActivitySetupWizard activity;
    public final ApState config;
    public final SetupFragment fragment;

    public ConnectFailureCallback(ApState apState,
                                  ActivitySetupWizard activity, SetupFragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
        this.config = apState;
    }

    @Override
    public void onResult(ConnectionManager.ConnectionResult connectionResult, ActivationResponse response) {
        Objects.toString(connectionResult);
        // Posting through runOnUiThread lets the task work with views, whichever thread delivered
        // the result.
        this.activity.runOnUiThread(new ConnectFailureTask(this, connectionResult));
    }
}
