package app.settings3;

import android.content.DialogInterface;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
    public final BackupFragment owner;

    public DismissOnCancelListener(BackupFragment backupFragment) {
        this.owner = backupFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        BackupFragment backupFragment = this.owner;
        // The dialog is dismissed only while the fragment still has its main activity.
        if (backupFragment.getMainActivity() == null) {

        } else {
            backupFragment.loginDialog.dismiss();
        }
    }
}
