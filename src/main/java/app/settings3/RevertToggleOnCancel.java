/*
 * Undoes the device-control flip made before the dialog opened, when the confirmation dialog is
 * cancelled.
 */
package app.settings3;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Reverts the toggle state when the dialog is cancelled.
 */
public final class RevertToggleOnCancel implements DialogInterface.OnCancelListener {

    public final ToggleClickListener owner;
    public final SwitchCompat toggle;

    public RevertToggleOnCancel(ToggleClickListener listener, SwitchCompat switchCompat) {
        this.owner = listener;
        this.toggle = switchCompat;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ToggleClickListener clickListener = owner;
        // The new value is the inverse of item.checked, written to the switch, the item and state
        // alike; a false item makes all three true.
        boolean isChecked = !clickListener.item.checked;
        toggle.setChecked(isChecked);
        clickListener.item.checked = isChecked;
        clickListener.fragment.state.deviceControlEnabled = isChecked;
    }
}
