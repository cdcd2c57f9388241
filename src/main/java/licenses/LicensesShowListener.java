package licenses;

import android.content.DialogInterface;

import androidx.appcompat.app.b_2;

public final class LicensesShowListener implements DialogInterface.OnShowListener {
    public final LicensesDialog dialog;

    /**
     * The alert dialog argument is not stored; only the licenses dialog is kept.
     */
    public LicensesShowListener(LicensesDialog licensesDialog, b_2 alertDialog) {
        this.dialog = licensesDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Nothing to do when the dialog is shown.
    }
}
