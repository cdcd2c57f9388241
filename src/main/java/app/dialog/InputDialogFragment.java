/*
 * Shows a text field in an alert dialog with up to three buttons. Before showing, the caller sets
 * editText, which becomes the dialog's view, and sets the labels and listeners for the buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.settings3.ConfirmDialogClickListener;
import jp.belviren.stationradar.R;

public class InputDialogFragment extends DialogFragment {
    public EditText editText;
    public ConfirmDialogClickListener itemListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;

    public String title = "";

    public String message = "";
        public String positiveLabel = "";
    public String subtitle = "";
    public String negativeLabel = "";

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(this.title);
        builder.setMessage(this.message);

        // Without a positive label the OK button gets no listener, so positiveListener is ignored
        // and OK only closes the dialog.
        if(this.positiveLabel.isEmpty()) {
            builder.setPositiveButton(getString(R.string.dialog_ok),null);
        } else {
            builder.setPositiveButton(this.positiveLabel, this.positiveListener);
        }

        // The neutral button appears only when subtitle is non-empty, and subtitle is also its
        // label.
        if(!this.subtitle.isEmpty()) {
            builder.setNeutralButton(this.subtitle,this.itemListener);
        }

        if(!this.negativeLabel.isEmpty()) {
            builder.setNegativeButton(this.negativeLabel, this.negativeListener);
        }

        builder.setView(this.editText);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dismissing on every pause means the dialog never outlives the screen that showed it.
        dismiss();
    }
}
