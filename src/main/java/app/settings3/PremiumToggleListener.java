/*
 * Handles a tap on the row holding the content filter switch. The model, the switch and
 * ApState.contentFilterEnabled all take the flipped value before any request is made. The request
 * then carries the current values of all three flags together. The revert lambda given to
 * SecurityEnableCallback negates the state field again, so a refusal restores it, while the
 * callback itself flips the model and the switch back.
 */
package app.settings3;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.ap.ui.ApState;
import app.elmelia.SecurityEnableTask;
import blocklist.MenuItemModel;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;

/**
 * Listener for the parental control (content filter) switch of the AP settings list. The switch flips at once; the AP gets
 * its three security switches (device control, parental control, session management) with the
 * new value on a worker thread, and SecurityEnableCallback turns it back when the AP refuses.
 */
public final class PremiumToggleListener implements View.OnClickListener {
    public final ApSettingsFragment owner;
    public final MenuItemModel item;

    public PremiumToggleListener(ApSettingsFragment owner, MenuItemModel item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = owner.getMainActivity();
        if (activity == null) {
            return;
        }
        activity.hideOverlayDelayed();
        ApState state = owner.state;
        item.checked = !item.checked;
        // The switch is looked up inside the clicked row view, so this listener must be attached
        // to a row that contains R.id.switch_button_menu_item.
        SwitchCompat toggle = view.findViewById(R.id.switch_button_menu_item);
        toggle.setChecked(item.checked);
        state.contentFilterEnabled = item.checked;

        owner.showProgress(false);
        owner.refreshPending = true;
        SecurityEnableCallback callback = new SecurityEnableCallback(owner, activity, item, toggle,
                () -> state.contentFilterEnabled = !state.contentFilterEnabled);
        new Thread(new SecurityEnableTask(state.device.apInfo, callback, state.deviceControlEnabled, state.contentFilterEnabled, state.sessionFlag,
                RalbeZoClient.getInstance(), state.macBytes, state.name, state.hostName)).start();
    }
}
