/*
 * Show listener that keeps the LicensesDialog it was built for in a final field; the AlertDialog
 * passed to its constructor is not stored.
 */
package licenses;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class LicensesShowListener implements DialogInterface.OnShowListener {
    public final LicensesDialog dialog;

    public LicensesShowListener(LicensesDialog licensesDialog, AlertDialog alertDialog) {
        this.dialog = licensesDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Nothing to do when the dialog is shown.
    }
}
