/*
 * Shows a single-choice dialog with three pairing modes for the AP that the owning settings
 * fragment is showing. When the user picks a mode other than the stored one, it sends that mode to
 * the AP on a new thread. The owner's progress indicator and refreshPending flag bracket the
 * request: both are set before the thread starts, and the result listener clears both on the UI
 * thread. Only a successful result writes the chosen action into the shared ApState and rebuilds
 * the list, so a failure leaves the stored setting unchanged and shows an error dialog instead.
 */
package app.settings3;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.elmelia.ConnectionManager;
import app.elmelia.UPnPBlockSettingTask;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;

/**
 * Listener for the UPnP pairing row of the AP settings list: the user picks allow (0), deny (1)
 * or automatic (2) and the AP gets the setting (UPnPBlockSettingTask); the list shows the AP's
 * answer.
 */
public final class PairingClickListener implements View.OnClickListener {
    public final ApSettingsFragment owner;

    public PairingClickListener(ApSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = owner.getMainActivity();
        if (activity == null) {
            return;
        }
        activity.hideOverlayDelayed();
        ApState state = owner.state;
        String[] choices = new String[]{owner.getString(R.string.setting_pairing_allow),
                owner.getString(R.string.setting_pairing_deny), owner.getString(R.string.setting_pairing_auto)};
        int current = state.upnpBlockSetting.getAction();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.setting_upnp_pairing)
                .setSingleChoiceItems(choices, current >= 0 && current <= 2 ? current : 2, (dialog, which) -> {
                    dialog.dismiss();
                    // Picking the row that is already stored closes the dialog without contacting
                    // the AP.
                    if (which == current) {
                        return;
                    }
                    // A new setting object carries only the chosen action; which is always 0, 1 or
                    // 2 here, so the byte cast keeps the value unchanged.
                    SecurityUPnPBlockSetting setting = new SecurityUPnPBlockSetting();
                    setting.setAction((byte) which);
                    owner.showProgress(false);
                    owner.refreshPending = true;
                    // All of the listener's work is posted with runOnUiThread, so the fragment,
                    // its progress and the list are changed only on the UI thread, whichever
                    // thread delivers the result.
                    ConnectionManager.ActivationListener listener = (ConnectionManager.ConnectionResult result, ActivationResponse response) ->
                            activity.runOnUiThread(() -> {
                                owner.hideProgress();
                                owner.refreshPending = false;
                                if (result == ConnectionManager.ConnectionResult.Success) {
                                    state.upnpBlockSetting.setAction((byte) which);
                                    owner.buildSettingsList();
                                } else {
                                    owner.showDialog(-1, owner.getString(R.string.title_error),
                                            ConnectionManager.getErrorMessage(owner.getContext(), result), owner.getString(R.string.dialog_ok));
                                }
                            });
                    new Thread(new UPnPBlockSettingTask(state.device.apInfo, listener, RalbeZoClient.getInstance(),
                            state.macBytes, state.name, state.hostName, setting)).start();
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}
