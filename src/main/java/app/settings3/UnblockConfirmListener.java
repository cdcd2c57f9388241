package app.settings3;

import android.content.DialogInterface;

import java.util.ArrayList;

import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.elmelia.ConnectionManager;
import app.elmelia.DeleteBlockDeviceTask;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;

/**
 * OK of "unblock now" on a security notification: the device's entries are removed from the AP's
 * block list, and the button follows the list.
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
        ApState state = fragment.dataHolder;
        String mac = fragment.detailInfo.getLocal_mac();
        fragment.showProgress(false);
        new Thread(() -> {
            ConnectionManager.ConnectionResult[] outcome = {ConnectionManager.ConnectionResult.Success};
            ConnectionManager.ActivationListener listener = (ConnectionManager.ConnectionResult result, ActivationResponse response) -> outcome[0] = result;
            ArrayList<SecurityBlockDevice> removed = new ArrayList<>();
            for (Object item : new ArrayList<>(state.blockDevices)) {
                SecurityBlockDevice entry = (SecurityBlockDevice) item;
                if (!format.MacAddressUtils.formatMacAddress(entry.getMacAddress()).equals(mac)) continue;
                new DeleteBlockDeviceTask(state.device.apInfo, listener, entry, RalbeZoClient.getInstance(),
                        state.macBytes, state.name, state.hostName).run();
                if (outcome[0] != ConnectionManager.ConnectionResult.Success) break;
                removed.add(entry);
            }
            activity.runOnUiThread(() -> {
                fragment.hideProgress();
                state.blockDevices.removeAll(removed);
                if (outcome[0] == ConnectionManager.ConnectionResult.Success) {
                    fragment.updateBlockButtonState();
                } else {
                    fragment.showDialog(-1, fragment.getString(2131821104),
                            ConnectionManager.getErrorMessage(activity, outcome[0]), fragment.getString(2131820996));
                }
            });
        }).start();
    }
}
