/*
 * Ends a pairing attempt started through BackupFragmentHelper. It hides progress, then either
 * continues with the helper's device through onAccessPointReady or shows a pairing-failed alert.
 */
package app.settings3;

import app.elmelia.ConnectionManager;
import jp.belviren.stationradar.R;

public final class PairingResultRunnable implements Runnable {
    public final BackupFragmentHelper.Pairing.Listener owner;
    public final ConnectionManager.ConnectionResult result;

    public PairingResultRunnable(BackupFragmentHelper.Pairing.Listener listener, ConnectionManager.ConnectionResult connectionResult) {
        this.owner = listener;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        BackupFragmentHelper.Pairing.Listener listener = this.owner;
        listener.parent.root.fragment.hideProgress();
        ConnectionManager.ConnectionResult success = ConnectionManager.ConnectionResult.Success;
        ConnectionManager.ConnectionResult connectionResult = this.result;
        // Error_not_paired_with_this_app is accepted like Success, so that result also proceeds to
        // onAccessPointReady. Every other result shows the alert with id 1001.
        if (connectionResult == success || connectionResult == ConnectionManager.ConnectionResult.Error_not_paired_with_this_app) {
            BackupFragmentHelper helper = listener.parent.root;
            helper.fragment.onAccessPointReady(helper.apState.device);
        } else {
            BackupFragment backupFragment = listener.parent.root.fragment;
            backupFragment.showAlert(backupFragment.getString(R.string.title_alert), 1001, listener.parent.root.fragment.getString(R.string.pairing_failed_message));
        }
    }
}
