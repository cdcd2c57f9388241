/*
 * Undoes the device-control flip made before the dialog opened, when the dialog's negative button
 * is pressed.
 */
package app.settings3;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Reverts the toggle state when the negative button is clicked.
 */
public final class RevertToggleOnClick implements DialogInterface.OnClickListener {

    public final ToggleClickListener owner;
    public final SwitchCompat toggle;

    public RevertToggleOnClick(ToggleClickListener listener, SwitchCompat switchCompat) {
        this.owner = listener;
        this.toggle = switchCompat;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ToggleClickListener clickListener = owner;
        // Computed once from item.checked before any write, so the switch, the item and state end
        // up equal; a true item leaves all three false.
        boolean isChecked = !clickListener.item.checked;
        toggle.setChecked(isChecked);
        clickListener.item.checked = isChecked;
        clickListener.fragment.state.deviceControlEnabled = isChecked;
    }
}
