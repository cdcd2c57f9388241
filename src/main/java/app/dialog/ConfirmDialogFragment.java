/*
 * Asks a yes-or-no question and records whether the user answered. Each button and a cancel set
 * dismissed before passing the event to their optional listener. onPause uses that flag: when a
 * pause closes the dialog with no answer given, DismissCallback is told, and the dialog is
 * dismissed on every pause.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import jp.belviren.stationradar.R;

public class ConfirmDialogFragment extends DialogFragment{


public interface DismissCallback {
    void onDismissed();
}

public DismissCallback callback;
public OnCancelListener cancelListener;
public boolean dismissed = false;
public OnClickListener negativeListener;
public String negativeLabel = "";
public OnClickListener positiveListener;
public String positiveLabel = "";
public String title = "";
public String message = "";

@Override
public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel counts as an answer, so onPause will not report it through DismissCallback.
        this.dismissed = true;
        if (this.cancelListener != null) {
        this.cancelListener.onCancel(dialog);
        return;
        }
    }



@Override
public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Empty labels are replaced with the yes and no strings and written back into the fields,
        // so a rebuilt dialog reuses them.
        if (this.positiveLabel.equals("")) {
        this.positiveLabel = getString(R.string.dialog_yes);
        }
        if (this.negativeLabel.equals("")) {
        this.negativeLabel = getString(R.string.dialog_no);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton(this.positiveLabel, new OnClickListener() {
@Override
public final void onClick(DialogInterface dialog, int which) {
        ConfirmDialogFragment.this.dismissed = true;
        if (ConfirmDialogFragment.this.positiveListener != null) {
        ConfirmDialogFragment.this.positiveListener.onClick(dialog, which);
        }
        }
        });
        builder.setNegativeButton(this.negativeLabel, new OnClickListener() {
@Override
public final void onClick(DialogInterface dialog, int which) {
        ConfirmDialogFragment.this.dismissed = true;
        if (ConfirmDialogFragment.this.negativeListener != null) {
        ConfirmDialogFragment.this.negativeListener.onClick(dialog, which);
        }
        }
        });
        Dialog dialog = builder.create();
        // Touches outside cannot cancel; the back key still can, since the fragment stays
        // cancelable, and that path ends in onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
        }

@Override
public final void onPause() {
        super.onPause();
        if (!this.dismissed && this.callback != null) {
        this.callback.onDismissed();
        }
        dismiss();
        }
        }
