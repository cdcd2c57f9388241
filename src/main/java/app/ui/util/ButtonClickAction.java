/*
 * Dispatches a dialog button click by the integer kind given at construction: kind 10 forwards to
 * the reboot screen, and every other kind only dismisses the dialog.
 */
package app.ui.util;

import android.content.DialogInterface;

import app.settings3.APRebootFragment;

/**
 * Positive-button actions of two confirmation/result dialogs, chosen by kind. The target must be
 * the type that kind casts to, or onClick throws ClassCastException.
 */
public final class ButtonClickAction implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    public ButtonClickAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 10 is matched, so any other value, not just 11, reaches the dismiss branch; which
        // is ignored, so the listener acts the same on any button.
        switch (kind) {
            case 10:
                // The reboot was confirmed: send the request.
                ((APRebootFragment) target).onClickReboot();
                return;
            default:
                // Kind 11 (firmware update could not start): close the message and stay on the
                // confirmation screen.
                dialog.dismiss();
        }
    }
}
