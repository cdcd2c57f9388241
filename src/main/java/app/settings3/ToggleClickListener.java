/*
 * Flips the device-control switch at once, then asks for confirmation. The confirm button goes to
 * ConfirmToggleListener. The negative button, cancel and the dismissal callback each get a handler
 * that inverts the flip again. All of them share this listener's item and the clicked switch.
 */
package app.settings3;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.ConfirmDialogFragment;
import blocklist.MenuItemModel;
import jp.belviren.stationradar.BaseActivity;
import jp.belviren.stationradar.R;

/**
 * Listener for the device control toggle switch.
 * Flips the toggle and shows a confirmation dialog.
 */
public final class ToggleClickListener implements View.OnClickListener {

    public final ApSettingsFragment fragment;
    public final MenuItemModel item;

    public ToggleClickListener(ApSettingsFragment fragment, MenuItemModel model) {
        this.fragment = fragment;
        this.item = model;
    }

    @Override
    public final void onClick(View view) {
        ApSettingsFragment fragment = this.fragment;
        BaseActivity activity = (BaseActivity) fragment.getActivity();

        if (activity == null) {
            return;
        }

        activity.hideOverlayDelayed();

        MenuItemModel item = this.item;
        // The item, the switch and state.deviceControlEnabled get the new value before the dialog
        // opens, so every later handler works from that flipped value.
        boolean newValue = !item.checked;
        item.checked = newValue;

        // The switch is looked up inside the clicked row view by its id, so the row must contain
        // it.
        SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.switch_button_menu_item);
        switchCompat.setChecked(newValue);
        fragment.state.deviceControlEnabled = item.checked;

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.title = fragment.getString(R.string.setting_pairing_legal_title);
        dialog.message = fragment.getString(R.string.setting_pairing_legal_dialog);
        dialog.positiveListener = new ConfirmToggleListener(this, activity, switchCompat);
        dialog.negativeListener = new RevertToggleOnClick(this, switchCompat);
        dialog.cancelListener = new RevertToggleOnCancel(this, switchCompat);
        dialog.callback = new RevertToggleCallback(this, switchCompat);
        dialog.show(fragment.getFragmentManager(), "");
    }
}
