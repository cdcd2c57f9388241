/*
 * Collects a password and its confirmation in a custom layout and hands button presses to
 * listeners set beforehand. The public strings and showPassword fill the fields and the checkbox
 * when the dialog is built, and the views are kept in public fields where other code can read what
 * was typed. OK calls ConfirmClickListener, while Cancel, the back key or an outside touch all
 * call DismissOnCancelListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;

import app.settings3.ConfirmClickListener;
import app.settings3.DismissOnCancelListener;
import jp.belviren.stationradar.R;

public class PasswordDialogFragment extends DialogFragment {

    public String confirmPassword = "";
    public TextInputEditText confirmPasswordField;

    public String password = "";
    public TextInputEditText passwordField;

    public boolean showPassword = false;
    public CheckBox showPasswordBox;

    public View view;

    public ConfirmClickListener positiveListener = null;

    public DismissOnCancelListener negativeListener = null;

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.negativeListener != null) {
            this.negativeListener.onCancel(null);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.view = View.inflate(getContext(), R.layout.dialog_password, null);

        // Both fields share one filter array: a chunk of input is kept only if it consists wholly
        // of letters, digits or underscores, and the text is capped at 8 characters.
        InputFilter[] filters = new InputFilter[]{new AlphanumericInputFilter(), new InputFilter.LengthFilter(8)};

        TextInputEditText textInputEditText = (TextInputEditText) this.view.findViewById(R.id.edit_password);
        this.passwordField = textInputEditText;
        textInputEditText.setFilters(filters);
        // setText also passes through the filters, so a preset of "abc-123" becomes empty and a
        // 10-character one is cut to 8.
        this.passwordField.setText(this.password);

        TextInputEditText textInputEditText2 = (TextInputEditText) this.view.findViewById(R.id.edit_password_confirm);
        this.confirmPasswordField = textInputEditText2;
        textInputEditText2.setFilters(filters);
        this.confirmPasswordField.setText(this.confirmPassword);

        CheckBox CheckBox = (CheckBox) this.view.findViewById(R.id.checkbox_show_password);
        this.showPasswordBox = CheckBox;
        CheckBox.setChecked(this.showPassword);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(this.view);
        builder.setCancelable(true);



        // These are layout buttons, not AlertDialog buttons, so neither closes the dialog by
        // itself; the listeners get null and 0 in place of a dialog and a button.
        Button positiveButton = (Button) this.view.findViewById(R.id.button_password_ok);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if(PasswordDialogFragment.this.positiveListener != null){
                    PasswordDialogFragment.this.positiveListener.onClick(null,0);
                }
            }
        });

        Button negativeButton = (Button) this.view.findViewById(R.id.button_password_cancel);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (PasswordDialogFragment.this.negativeListener != null) {
                    PasswordDialogFragment.this.negativeListener.onCancel(null);
                }
            }
        });


        Dialog dialog = builder.create();
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
