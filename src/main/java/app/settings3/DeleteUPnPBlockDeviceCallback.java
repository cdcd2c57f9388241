/*
 * Hands the outcome of removing one UPnP block entry to the UI thread. onResult wraps itself,
 * carrying the UpnpDialogCallback.Removal and the activity, together with the result in a
 * RemoveAndRefreshTask and posts it; the ActivationResponse is dropped.
 */
package app.settings3;

import activation.ActivationResponse;
import app.elmelia.ConnectionManager;
import jp.belviren.stationradar.MainActivity;

/**
 * Result of removing one UPnP block entry, shown on the main thread (RemoveAndRefreshTask).
 */
public final class DeleteUPnPBlockDeviceCallback implements ConnectionManager.ActivationListener {
    public final UpnpDialogCallback.Removal outer;
    public final MainActivity activity;

    public DeleteUPnPBlockDeviceCallback(UpnpDialogCallback.Removal outer, MainActivity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onResult(ConnectionManager.ConnectionResult result, ActivationResponse response) {
        activity.runOnUiThread(new RemoveAndRefreshTask(this, result));
    }
}
