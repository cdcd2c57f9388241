/*
 * Receives the AP's answer for one security toggle and handles it on the UI thread, first hiding
 * the progress and clearing refreshPending in every case. On failure it undoes the optimistic flip
 * in all three places that hold the value: revert resets the ApState field, item.checked is
 * negated, and the switch is set to match. The message for the result code then appears in a
 * dialog with request code -1.
 */
package app.settings3;

import androidx.appcompat.widget.SwitchCompat;

import activation.ActivationResponse;
import app.elmelia.ConnectionManager;
import blocklist.MenuItemModel;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

/**
 * Result of sending the AP's security switches (SecurityEnableTask) for one toggle of the AP
 * settings list. A refused change turns the toggle and the state back (revert) and tells why; on
 * success the list is built again.
 */
public final class SecurityEnableCallback implements ConnectionManager.ActivationListener {
    public final ApSettingsFragment fragment;
    public final MainActivity activity;
    public final MenuItemModel item;
    public final SwitchCompat toggle;
    public final Runnable revert;

    public SecurityEnableCallback(ApSettingsFragment fragment, MainActivity activity, MenuItemModel item, SwitchCompat toggle, Runnable revert) {
        this.fragment = fragment;
        this.activity = activity;
        this.item = item;
        this.toggle = toggle;
        this.revert = revert;
    }

    @Override
    public void onResult(ConnectionManager.ConnectionResult result, ActivationResponse response) {
        // Everything is posted with runOnUiThread, so onResult may be called from the worker
        // thread that ran the task.
        activity.runOnUiThread(() -> {
            fragment.hideProgress();
            fragment.refreshPending = false;
            if (result == ConnectionManager.ConnectionResult.Success) {
                fragment.buildSettingsList();
                return;
            }
            revert.run();
            item.checked = !item.checked;
            toggle.setChecked(item.checked);
            fragment.showDialog(-1, fragment.getString(R.string.title_error),
                    ConnectionManager.getErrorMessage(fragment.getContext(), result), fragment.getString(R.string.dialog_ok));
        });
    }
}
