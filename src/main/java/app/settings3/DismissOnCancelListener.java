/*
 * Cancel handler for either a ButtonDialogFragment or BackupFragment's login dialog. A
 * ButtonDialogFragment is always dismissed. The login dialog is dismissed only while the fragment
 * still has a main activity.
 */
package app.settings3;

import android.content.DialogInterface;

import app.dialog.ButtonDialogFragment;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    public final BackupFragment owner;
    /** Set instead of owner when the listener closes a ButtonDialogFragment. */
    public final ButtonDialogFragment dialog;

    public DismissOnCancelListener(BackupFragment backupFragment) {
        this.owner = backupFragment;
        this.dialog = null;
    }

    public DismissOnCancelListener(ButtonDialogFragment dialog) {
        this.owner = null;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Each constructor sets exactly one of dialog and owner, so a null dialog means the
        // BackupFragment form.
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        BackupFragment backupFragment = this.owner;
        if (backupFragment.getMainActivity() == null) {

        } else {
            backupFragment.loginDialog.dismiss();
        }
    }
}
