/*
 * Dismisses the dialog it is set on, whichever button index it receives.
 */
package licenses;

import android.content.DialogInterface;

/**
 * The close button of the licences dialog.
 */
public final class LicensesCloseListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
