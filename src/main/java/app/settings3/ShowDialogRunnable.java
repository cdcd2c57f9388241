/*
 * Creates the AlertDialog from the stored builder only when run, and then shows it.
 */
package app.settings3;

import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public final class ShowDialogRunnable implements Runnable {
    public final AlertDialog.Builder builder;

    public ShowDialogRunnable(AlertDialog.Builder builder) {
        this.builder = builder;
    }
    @Override
    public void run() {
        AlertDialog dialog = builder.create();

        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.getMessage();
        }
    }
}
