/*
 * Handles a tap on the kids timer row. The model and the switch inside the row take the negated
 * value at once, refreshPending is set, and a new thread runs KidsTimerToggleRunnable with the
 * owner, model, context, activity and switch.
 */
package app.settings3;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import blocklist.MenuItemModel;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

/**
 * Listener for the kids timer switch of the AP settings list. It flips the switch at once and sends
 * the new value to the AP on a worker thread (KidsTimerToggleRunnable), which turns the switch back
 * when the AP does not take it and rebuilds the list when it is done.
 */
public final class SwitchToggleListener implements View.OnClickListener {

    public final ApSettingsFragment owner;
    public final MenuItemModel item;

    public SwitchToggleListener(ApSettingsFragment owner, MenuItemModel item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the other toggle listeners this uses getActivity with a cast, so the host
        // activity must be a MainActivity.
        MainActivity activity = (MainActivity) owner.getActivity();
        if (activity == null) {
            return;
        }
        activity.hideOverlayDelayed();

        boolean newValue = !item.checked;
        item.checked = newValue;
        // The switch is looked up inside the clicked row, as for the device control switch.
        SwitchCompat toggle = (SwitchCompat) view.findViewById(R.id.switch_button_menu_item);
        toggle.setChecked(newValue);

        // The list is not rebuilt from the old state while the request runs; the runnable clears
        // this when it is done.
        owner.refreshPending = true;
        // Unlike the security toggles, no progress indicator is shown here before the thread
        // starts.
        new Thread(new KidsTimerToggleRunnable(owner, item, owner.getContext(), activity, toggle)).start();
    }
}
