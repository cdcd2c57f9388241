/*
 * Handles the confirm button of the device-control dialog after ToggleClickListener has already
 * flipped the switch. A locked state just rebuilds the list. When setup is not allowed, the flip
 * is undone and an error is shown. Otherwise a refresh is marked as pending and a background
 * thread starts: it first fetches the license when the switch was turned on for a device that
 * needs a firmware update, and goes straight to SecurityCheckTask otherwise.
 */
package app.settings3;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

import app.ap.ui.ApState;
import app.common.DeviceUtil;
import blocklist.MenuItemModel;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.stationradar.BaseActivity;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.R;

/**
 * Handles the OK button press on the confirmation dialog.
 */
public final class ConfirmToggleListener implements DialogInterface.OnClickListener {

    public final ToggleClickListener owner;
    public final BaseActivity activity;
    public final SwitchCompat toggle;

    public ConfirmToggleListener(ToggleClickListener clickListener, BaseActivity activity, SwitchCompat switchCompat) {
        this.owner = clickListener;
        this.activity = activity;
        this.toggle = switchCompat;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.hideOverlayDelayed();

        ToggleClickListener clickListener = owner;
        ApSettingsFragment fragment = clickListener.fragment;
        if (fragment.state.locked) {
            fragment.buildSettingsList();
            return;
        }

        final Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        boolean setupAllowed = fragment.isSetupAllowed();
        MenuItemModel item = clickListener.item;
        if (!setupAllowed) {
            SwitchCompat switchCompat = toggle;
            // Each value is read before state is written in the last step, so the switch, the item
            // and state all get the same inverse: true becomes false in all three.
            boolean isChecked = !fragment.state.deviceControlEnabled;
            switchCompat.setChecked(isChecked);

            boolean isChecked2 = !fragment.state.deviceControlEnabled;
            item.checked = isChecked2;

            ApState state = fragment.state;
            boolean isChecked3 = !fragment.state.deviceControlEnabled;
            state.deviceControlEnabled = isChecked3;

            fragment.showDialog(-1,
                    fragment.getString(R.string.error_dialog_title),
                    fragment.getString(R.string.ap_settings_same_ssid),
                    fragment.getString(R.string.dismiss_dialog));
            return;
        }

        // refreshPending stops onResume from rebuilding the list until the background work clears
        // it.
        fragment.showProgress(false);
        fragment.refreshPending = true;

        final RalbeZoClient client = RalbeZoClient.getInstance();
        ApState state = fragment.state;
        SecurityStatusLicense license = state.license;

        // Only turning the feature on can trigger the license check; turning it off always goes
        // straight to the security check.
        boolean needsUpdate = false;
        if (item.checked && DeviceUtil.needsFirmwareUpdate(state.device.apInfo.getProductName(),
                state.device.apInfo.getFwVersion())) {
            needsUpdate = true;
        }

        if (needsUpdate) {
            new Thread(new LicenseFetchRunnable(this, context, client)).start();
        } else {
            ApSettingsFragment frag = clickListener.fragment;
            SwitchCompat switchCompat = toggle;
            new Thread(new SecurityCheckTask(frag, context, client, activity, switchCompat)).start();
        }
    }
}
