package app.settings3;

import android.content.DialogInterface;

import app.dialog.ButtonDialogFragment;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    public final ButtonDialogFragment dialog;

    public DismissOnCancelListener(ButtonDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }
}
