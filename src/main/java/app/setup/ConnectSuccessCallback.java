/*
 * On a successful connection, starts a RouterIdTask on a new thread with the router's access point
 * info, credentials and client id. It gives the task a ConnectCompleteCallback that shares two
 * empty StringBuilders for the host and device ids. On failure it marks the fragment finished and
 * shows an error on the UI thread.
 */
package app.setup;

import app.elmelia.ConnectionManager;
import app.elmelia.RouterIdTask;

import activation.ActivationResponse;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.setupwizard.ActivitySetupWizard;
import jp.belviren.stationradar.setupwizard.SetupFragment;
import jp.belviren.stationradar.setupwizard.Sph1ErrorTask;

/**
 * A connection callback which starts a RouterIdTask once the connection succeeded.
 */
public final class ConnectSuccessCallback implements
        ConnectionManager.ActivationListener {
    public final ActivitySetupWizard activity;
    public final SetupFragment fragment;

    public ConnectSuccessCallback(SetupFragment fragment,
    ActivitySetupWizard activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(ConnectionManager.ConnectionResult connectionResult, ActivationResponse response) {
        Objects.toString(connectionResult);
        if (connectionResult == ConnectionManager.ConnectionResult.Success) {
            // The activity is read again from the fragment here rather than taken from the field.
            final ActivitySetupWizard activity = (ActivitySetupWizard) this.fragment.getActivity();
            // The same builders go to both the task and the completion callback, which reads them
            // once the task reports success.
            final StringBuilder hostId = new StringBuilder();
            final StringBuilder deviceId = new StringBuilder();
            final RalbeZoClient ralbeZoClient = new RalbeZoClient();
            APInfo apInfo = activity.routerData.device.apInfo;
            final String userName = activity.routerData.name;
            final String password = activity.routerData.hostName;
            final ConnectCompleteCallback connectCompleteCallback = new ConnectCompleteCallback(
                    this.fragment, activity, activity.routerData, hostId, deviceId);
            // The router data supplies name, hostName and macBytes, which the task receives as
            // user name, password and client id.
            final byte[] clientId = activity.routerData.macBytes;
            ReentrantReadWriteLock.ReadLock readLock = ConnectionManager.readLock;
            Runnable task = new RouterIdTask(apInfo, connectCompleteCallback, ralbeZoClient, clientId, userName, password, hostId, deviceId);
            Thread worker = new Thread(task);
            worker.start();
            // The worker is stored on the fragment only after it has been started.
            this.fragment.worker = worker;
            return;
        }
        this.fragment.finished = true;
        // The error is posted only when an activity was given to the constructor.
        if (this.activity != null) {
            this.activity.runOnUiThread(new Sph1ErrorTask(this, connectionResult));
        }
    }
}
