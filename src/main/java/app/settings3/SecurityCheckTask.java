/*
 * Runs either the pairing request or the unpairing request synchronously on the calling thread,
 * choosing by ApState.deviceControlEnabled as it stands when run starts. A fresh MenuItemModel
 * seeded with that flag is handed to the result callback, which may change its checked value.
 * After the request returns, that value is copied back into the state on the UI thread, and the
 * settings list is rebuilt if the fragment is still attached.
 */
package app.settings3;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import app.ap.ui.ApState;
import app.elmelia.SecurityPairingTask;
import app.elmelia.SecurityUnpairingTask;
import blocklist.MenuItemModel;
import jp.belviren.stationradar.BaseActivity;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;

/**
 * The confirmed device-control toggle of the AP settings list (after the license check when one
 * was needed): switched on, the AP is paired with this app's security service (ConnectCallback
 * then stores the activation and the router id); switched off, the pairing is released
 * (PairingCallback). Runs on a worker thread.
 */
public final class SecurityCheckTask implements Runnable {
    public final ApSettingsFragment fragment;
    public final Context context;
    public final RalbeZoClient client;
    public final BaseActivity activity;
    public final SwitchCompat toggle;

    public SecurityCheckTask(ApSettingsFragment fragment, Context context, RalbeZoClient client, BaseActivity activity, SwitchCompat toggle) {
        this.fragment = fragment;
        this.context = context;
        this.client = client;
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public final void run() {
        ApState state = fragment.state;
        // The cast requires the activity passed in to be a MainActivity; any other BaseActivity
        // throws ClassCastException.
        MainActivity mainActivity = (MainActivity) activity;
        // The toggle's model as the result handlers see it; once the result is in, the state takes
        // the value the handler left on it (off after a refused pairing) and the list is built
        // again from the state.
        MenuItemModel item = new MenuItemModel();
        item.type = MenuItemModel.ItemType.TOGGLE;
        item.checked = state.deviceControlEnabled;
        if (state.deviceControlEnabled) {
            new SecurityPairingTask(new ConnectCallback(fragment, mainActivity, toggle, item, client), context,
                    state.name, state.hostName, state.device.apInfo, client, state.macBytes).run();
        } else {
            new SecurityUnpairingTask(new PairingCallback(fragment, mainActivity, toggle, item), context,
                    state.name, state.hostName, state.device.apInfo, client, state.macBytes).run();
        }
        // This is posted only after the request's run has returned, so it reads item.checked after
        // the callback has had its chance to change it. The isAdded check skips the rebuild when
        // the fragment has been detached in the meantime.
        mainActivity.runOnUiThread(() -> {
            state.deviceControlEnabled = item.checked;
            if (fragment.isAdded()) fragment.buildSettingsList();
        });
    }
}
