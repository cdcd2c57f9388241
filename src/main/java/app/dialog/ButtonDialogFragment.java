/*
 * Shows a message with up to two buttons from a custom layout, sized to a share of the window
 * width. Callers set the public labels, message and listeners before showing; onCreateDialog
 * inflates the layout, hides each button whose label is null and wires the others to click
 * handlers. onStart then sets the width, once the dialog's window exists.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.action.ViewClickHandler;
import app.action.ClickHandler;
import app.settings3.DismissOnCancelListener;
import jp.belviren.stationradar.R;

public class ButtonDialogFragment extends DialogFragment{

    public View contentView;


public DialogInterface.OnClickListener dismissListener = null;
public DismissOnCancelListener cancelListener = null;
public String positiveLabel = null;
public String negativeLabel = null;
public String messageText = "";

@Override
public final void onCancel(DialogInterface dialog) {
        if (this.cancelListener != null) {
        // The listener receives null rather than the dialog.
        this.cancelListener.onCancel(null);
        }
        }

@Override
public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.contentView = View.inflate(getContext(), R.layout.dialog_buttons, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ButtonDialogTheme);
        builder.setView(this.contentView);
        builder.setCancelable(true);
        // These buttons come from the inflated layout, not from AlertDialog, so AlertDialog's own
        // button handling does not dismiss the dialog when they are pressed.
        Button positiveButton = (Button) this.contentView.findViewById(R.id.button_dialog_positive);
        if (this.positiveLabel != null) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(this.positiveLabel);

        positiveButton.setOnClickListener(new ViewClickHandler(this, 22));
        } else {
        positiveButton.setVisibility(View.GONE);
        }
        Button negativeButton = (Button) this.contentView.findViewById(R.id.button_dialog_negative);
        if (this.negativeLabel != null) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(this.negativeLabel);

        negativeButton.setOnClickListener(new ClickHandler(this, 23));
        } else {
        negativeButton.setVisibility(View.GONE);
        }

        TextView messageTextView = (TextView) this.contentView.findViewById(R.id.dialog_message);
        messageTextView.setText(this.messageText);

        Dialog dialog = builder.create();
        dialog.requestWindowFeature(1);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
        }

@Override
public final void onStart() {
        int windowWidth;

        super.onStart();
        // getCurrentWindowMetrics exists only from API level 30; older releases read the size of
        // the default display instead.
        if (Build.VERSION.SDK_INT >= 30) {
        windowWidth = requireActivity().getWindowManager().getCurrentWindowMetrics().getBounds().width();
        } else {
        Point size = new Point();
        ((WindowManager) requireContext().getSystemService("window")).getDefaultDisplay().getSize(size);
        windowWidth = size.x;
        }
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.dialog_width_ratio, outValue, true);
        // Scale the window width by the configured ratio, capped at the maximum dialog width.
        double scaledWidth = outValue.getFloat() * windowWidth;
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.dialog_max_width);
        // Example: a ratio of 0.85 on a 1080-pixel window gives 918.0; with a maximum of 800
        // pixels the dialog is 800 wide, otherwise 918.
        if (scaledWidth > maxWidth) {
        getDialog().getWindow().setLayout(maxWidth, -2);
        return;
        }
        // Adding 0.5 before the cast rounds to the nearest pixel, so 971.6 becomes 972 rather than
        // 971.
        getDialog().getWindow().setLayout((int) (scaledWidth + 0.5), -2);
        }
        }
