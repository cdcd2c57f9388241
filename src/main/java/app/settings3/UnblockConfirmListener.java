/*
 * Turns the dialog's OK into a block request for the detail's device. The local MAC goes into a
 * new SecurityBlockDevice, progress is shown, and AddBlockDeviceTask runs on its own thread with
 * the AP state's address data. The listener moves back to the UI thread and always hides progress
 * first. On Success it appends that same entry object to the shared ApState.blockDevices and
 * refreshes the button; on any other result it shows an error dialog with the message for that
 * result.
 */
package app.settings3;

import android.content.DialogInterface;

import app.ap.ui.ApState;
import app.elmelia.AddBlockDeviceTask;
import app.elmelia.ConnectionManager;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;

/**
 * OK of "block now" on a security notification: the device is added to the AP's block list
 * (AddBlockDeviceTask), and the button follows the list.
 */
public final class UnblockConfirmListener implements DialogInterface.OnClickListener {
    public final SecurityDetailFragment fragment;
    public final MainActivity activity;

    public UnblockConfirmListener(SecurityDetailFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read once, so the result lands in this ApState even if the fragment's field changes
        // before the task answers.
        ApState state = fragment.apState;
        SecurityBlockDevice entry = new SecurityBlockDevice();
        entry.setMacAddress(fragment.detailInfo.getLocal_mac());
        fragment.showProgress(false);
        ConnectionManager.ActivationListener listener = (result, response) -> activity.runOnUiThread(() -> {
            fragment.hideProgress();
            if (result == ConnectionManager.ConnectionResult.Success) {
                state.blockDevices.add(entry);
                fragment.updateBlockButtonState();
            } else {
                fragment.showDialog(-1, fragment.getString(R.string.title_error),
                        ConnectionManager.getErrorMessage(activity, result), fragment.getString(R.string.dialog_ok));
            }
        });
        new Thread(new AddBlockDeviceTask(state.device.apInfo, listener, entry, RalbeZoClient.getInstance(),
                state.macBytes, state.name, state.hostName)).start();
    }
}
