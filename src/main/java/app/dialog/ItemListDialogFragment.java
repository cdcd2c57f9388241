/*
 * Shows a list of strings and passes the chosen index to one listener, then dismisses itself. An
 * optional button, labelled by positiveLabel, reports to the same listener. dismissListener hears
 * about every dismissal before the fragment's own handling runs.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.settings3.ReleaseOnDismissListener;

public class ItemListDialogFragment extends DialogFragment {
    public OnClickListener listener;
    public String[] items;
    public ReleaseOnDismissListener dismissListener;
    public String title = "";
    public String positiveLabel = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.title);
        String[] items = this.items;

        OnClickListener dialogListener = new OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (ItemListDialogFragment.this.listener != null) {
                    ItemListDialogFragment.this.listener.onClick(dialog, which);
                }
                ItemListDialogFragment.this.dismiss();
            }
        };

        // which is the tapped item's index, starting at 0.
        builder.setItems(items, dialogListener);

        if (this.positiveLabel != null && !this.positiveLabel.isEmpty()) {
            // The label goes on the negative button, so the listener gets
            // DialogInterface.BUTTON_NEGATIVE, a negative number, and can tell it from any item
            // index.
            builder.setNegativeButton(this.positiveLabel, new OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    if (ItemListDialogFragment.this.listener != null) {
                        ItemListDialogFragment.this.listener.onClick(dialog, which);
                    }
                    ItemListDialogFragment.this.dismiss();
                }
            });
        }
        return builder.create();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any pause closes the list, which also runs onDismiss and so notifies dismissListener.
        dismiss();
    }
}
