/*
 * Hands the outcome of one DeleteBlockDeviceTask to the UI thread. onResult wraps itself, which
 * carries the Removal and the activity, together with the result in a DeviceResultTask and posts
 * it; the ActivationResponse is not passed on.
 */
package app.settings3;

import activation.ActivationResponse;
import app.elmelia.ConnectionManager;
import jp.belviren.stationradar.MainActivity;

/**
 * Result of removing one block-list entry, shown on the main thread (DeviceResultTask).
 */
public final class DeleteBlockDeviceCallback implements ConnectionManager.ActivationListener {
    public final BlockDialogCallback.Removal outer;
    public final MainActivity activity;

    public DeleteBlockDeviceCallback(BlockDialogCallback.Removal outer, MainActivity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onResult(ConnectionManager.ConnectionResult result, ActivationResponse response) {
        activity.runOnUiThread(new DeviceResultTask(this, result));
    }
}
