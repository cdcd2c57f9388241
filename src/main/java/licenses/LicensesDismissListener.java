/*
 * Dismiss listener that holds the LicensesDialog it was created for in a final field; it keeps no
 * other state.
 */
package licenses;

import android.content.DialogInterface;

public final class LicensesDismissListener implements DialogInterface.OnDismissListener {
    public final LicensesDialog dialog;

    public LicensesDismissListener(LicensesDialog licensesDialog) {
        this.dialog = licensesDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Nothing to do when the dialog is dismissed.
    }
}
