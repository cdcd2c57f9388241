/*
 * Positive-button handler for BackupFragment's login dialog. An empty name shows an error dialog
 * and leaves the login dialog open. Otherwise it copies the dialog fields into the fragment's
 * apState. A locked state is then only marked loaded, and any other state continues through
 * proceedWithLogin. The dialog is closed in both cases.
 */
package app.settings3;

import android.content.DialogInterface;

import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final BackupFragment owner;
    public final MainActivity mainActivity;

    public ConfirmClickListener(BackupFragment backupFragment, MainActivity mainActivity) {
        this.owner = backupFragment;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BackupFragment backupFragment = this.owner;
        if (backupFragment.loginDialog.nameEdit.getText().toString().isEmpty()) {
            backupFragment.showDialog(-1, backupFragment.getString(R.string.title_error), backupFragment.getString(R.string.login_name_empty), null);
            return;
        }
        MainActivity activity = (MainActivity) backupFragment.getActivity();
        // `true ^ isDestroyed()` equals !isDestroyed(). With no live activity, nothing is stored
        // and the dialog stays open.
        if (activity != null && true ^ activity.isDestroyed()) {

            activity.showProgress();
            // passwordEdit's text goes into apState.hostName and nameEdit's into apState.name.
            backupFragment.apState.hostName = backupFragment.loginDialog.passwordEdit.getText().toString();
            backupFragment.apState.name = backupFragment.loginDialog.nameEdit.getText().toString();
            backupFragment.rememberInput = backupFragment.loginDialog.saveCheck.isChecked();

            // A locked state skips proceedWithLogin. It shows the toolbar through the activity
            // given to the constructor and flags the state loaded, and this branch does not hide
            // the progress shown above.
            if (backupFragment.apState.locked) {
                MainActivity mainActivity = this.mainActivity;


                mainActivity.setToolbarVisible(true, true);
                backupFragment.apState.loaded = true;
            } else {
                backupFragment.proceedWithLogin();
            }
            backupFragment.loginDialog.dismiss();
        }
    }
}
