/*
 * Undoes the device-control flip made before the dialog opened, when the confirmation dialog
 * reports that it was dismissed.
 */
package app.settings3;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.ConfirmDialogFragment;

/**
 * Reverts the toggle state when the confirmation dialog reports a dismissal.
 */
public final class RevertToggleCallback implements ConfirmDialogFragment.DismissCallback {

    public final ToggleClickListener owner;
    public final SwitchCompat toggle;

    public RevertToggleCallback(ToggleClickListener listener, SwitchCompat switchCompat) {
        this.owner = listener;
        this.toggle = switchCompat;
    }

    @Override
    public final void onDismissed() {
        ToggleClickListener clickListener = owner;
        // Inverts item.checked once and writes that value to the switch, the item and state, so a
        // true item leaves all three false.
        boolean isChecked = !clickListener.item.checked;
        toggle.setChecked(isChecked);
        clickListener.item.checked = isChecked;
        clickListener.fragment.state.deviceControlEnabled = isChecked;
    }
}
