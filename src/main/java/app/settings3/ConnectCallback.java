/*
 * Receives an activation result from ConnectionManager. It passes that result to
 * ConnectResultRunnable on the UI thread. The fragment, activity, switch, menu item and client
 * kept here are the fields that runnable reads to apply the outcome.
 */
package app.settings3;

import androidx.appcompat.widget.SwitchCompat;

import activation.ActivationResponse;
import app.elmelia.ConnectionManager;
import blocklist.MenuItemModel;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;

public final class ConnectCallback implements ConnectionManager.ActivationListener {
    public final ApSettingsFragment fragment;
    public final MainActivity activity;
    public final SwitchCompat switchView;
    public final MenuItemModel settings;
    public final RalbeZoClient connection;

    public ConnectCallback(final ApSettingsFragment apSettingsFragment, final MainActivity mainActivity, final SwitchCompat switchCompat, final MenuItemModel menuItemModel, final RalbeZoClient ralbeZoClient) {
        this.fragment = apSettingsFragment;
        this.activity = mainActivity;
        this.switchView = switchCompat;
        this.settings = menuItemModel;
        this.connection = ralbeZoClient;
    }

    @Override
    public final void onResult(ConnectionManager.ConnectionResult connectionResult, ActivationResponse activationResponse) {
		// The ActivationResponse is dropped; only the ConnectionResult is handed on. runOnUiThread
		// lets the runnable update the switch and dialogs even when this callback arrives on
		// another thread.
		final ConnectResultRunnable runnable = new ConnectResultRunnable(this, connectionResult);
        MainActivity mainActivity = this.activity;
		mainActivity.runOnUiThread(runnable);
    }
}
