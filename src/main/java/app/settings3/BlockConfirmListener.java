/*
 * Handles OK on a UPnP notification's confirmation. A background thread runs the add or delete
 * tasks one after another, and a shared listener records each task's result. The UI thread then
 * hides the progress indicator. On success it applies the changed entries to
 * apState.upnpBlockDevices and refreshes the button; otherwise it shows the error message for the
 * last result.
 */
package app.settings3;

import android.content.DialogInterface;

import java.util.ArrayList;

import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.elmelia.AddUPnPBlockDeviceTask;
import app.elmelia.ConnectionManager;
import app.elmelia.DeleteUPnPBlockDeviceTask;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;

/**
 * OK of a UPnP notification's confirmation: a notification of an allowed port mapping (action 0)
 * blocks the device's UPnP (an entry with action 1 is added), one of a blocked mapping removes the
 * device's UPnP block entries. The button then follows the AP's list.
 */
public final class BlockConfirmListener implements DialogInterface.OnClickListener {
    public final SecurityDetailFragment fragment;
    public final MainActivity activity;

    public BlockConfirmListener(SecurityDetailFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApState state = fragment.apState;
        String mac = fragment.detailInfo.getLocal_mac();
        // Only action 0 takes the block path; any other action value removes the device's entries.
        boolean block = fragment.detailInfo.getAction() == 0;
        fragment.showProgress(false);
        new Thread(() -> {
            // A one-element array lets the lambda write the result. It starts as Success, so a
            // delete pass that finds no matching entry ends as a success with nothing changed.
            ConnectionManager.ConnectionResult[] outcome = {ConnectionManager.ConnectionResult.Success};
            // Each task's callback overwrites the value, so the array holds the latest result; the
            // code reads it right after each run() returns.
            ConnectionManager.ActivationListener listener = (ConnectionManager.ConnectionResult result, ActivationResponse response) -> outcome[0] = result;
            ArrayList<SecurityUPnPBlockDevice> changed = new ArrayList<>();
            if (block) {
                SecurityUPnPBlockDevice entry = new SecurityUPnPBlockDevice();
                entry.setMacAddress(mac);
                entry.setAction(1);
                new AddUPnPBlockDeviceTask(state.device.apInfo, listener, entry, RalbeZoClient.getInstance(),
                        state.macBytes, state.name, state.hostName).run();
                // The entry is collected even if the task failed, but the UI thread applies the
                // collected entries only when the outcome is Success.
                changed.add(entry);
            } else {
                // Iterates a copy of the list; the live list is changed only later, on the UI
                // thread.
                for (SecurityUPnPBlockDevice entry : new ArrayList<>(state.upnpBlockDevices)) {
                    // The stored MAC is formatted before it is compared with the notification's
                    // MAC. Every matching entry gets its own delete task, so two entries for one
                    // device mean two requests.
                    if (!format.MacAddressUtils.formatMacAddress(entry.getMacAddress()).equals(mac)) continue;
                    new DeleteUPnPBlockDeviceTask(state.device.apInfo, listener, entry, RalbeZoClient.getInstance(),
                            state.macBytes, state.name, state.hostName).run();
                    // Stops at the first failure; the failed entry is not collected.
                    if (outcome[0] != ConnectionManager.ConnectionResult.Success) break;
                    changed.add(entry);
                }
            }
            activity.runOnUiThread(() -> {
                fragment.hideProgress();
                // The local list changes only on success; on failure it is left as it was.
                if (outcome[0] == ConnectionManager.ConnectionResult.Success) {
                    if (block) {
                        state.upnpBlockDevices.addAll(changed);
                    } else {
                        state.upnpBlockDevices.removeAll(changed);
                    }
                    fragment.updateUpnpButtonState();
                } else {
                    fragment.showDialog(-1, fragment.getString(R.string.title_error),
                            ConnectionManager.getErrorMessage(activity, outcome[0]), fragment.getString(R.string.dialog_ok));
                }
            });
        }).start();
    }
}
