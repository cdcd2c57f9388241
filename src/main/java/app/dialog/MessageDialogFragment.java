/*
 * Shows a title and message with one OK button whose clicks go to the optional callback; with a
 * null callback OK only closes the dialog, and any pause dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.settings3.KidsTimerSettingClickListener;
import jp.belviren.stationradar.R;

public class MessageDialogFragment extends DialogFragment {
    public String title = "";

    public String message = "";
        public KidsTimerSettingClickListener callback = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.dialog_ok), callback);
        return builder.create();
    }

    @Override
    public final void onPause() {
        super.onPause();
        dismiss();
    }
}
