/*
 * Shows a configurable alert dialog and reports its outcome to the fragment that opened it. A
 * caller fills the public fields of Builder and calls show, which packs them into the argument
 * bundle and makes the caller the target fragment; onCreateDialog later reads that bundle back to
 * build the dialog. On attach the target becomes the Callback, and button presses, cancellation
 * and dismissal are forwarded to it with the request code until detach clears it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.common.BaseFragment;
import jp.belviren.stationradar.R;

public class AlertDialogFragment extends DialogFragment{

    public Callback callback;
    public boolean dismissWhenPause = true;

    public interface Callback {
        void onButtonClicked(int requestCode, int which);

        void onCancelled(int requestCode);

        void onDismissed(int requestCode);
    }

    /**
     * The defaults let show work with no field set: no title or message, an OK button, cancelable,
     * dismissed on pause, and request code -1.
     */
    public static final class Builder {
        public String title = null;
        public String message = null;
        public String positiveLabel = null;
        public String negativeLabel = null;
        public boolean cancelable = true;
        public boolean dismissWhenPause = true;
        public int requestCode = -1;
        public String tag = "DialogFragmentBase";
        public final BaseFragment fragment;

        public Builder(BaseFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Every field is written under its own key, nulls included, so onCreateDialog reads back
         * null for a label that was never set.
         */
        public final Bundle toBundle() {
            Bundle bundle = new Bundle();

            bundle.putString("title", this.title);
            bundle.putString("message", this.message);
            bundle.putString("positiveLabel", this.positiveLabel);
            bundle.putString("negativeLabel", this.negativeLabel);
            bundle.putBoolean("cancelable", this.cancelable);
            bundle.putBoolean("dismissWhenPause", this.dismissWhenPause);
            bundle.putInt("requestCode", this.requestCode);
            bundle.putString("tag", this.tag);
            return bundle;
        }

        public final void show() {
            Bundle bundle = toBundle();

            AlertDialogFragment dialogFragment = new AlertDialogFragment();
            Fragment fragment = this.fragment;
            // The request code travels both here and in the bundle, and getRequestCode prefers the
            // bundle copy; the target's fragment manager hosts the dialog.
            dialogFragment.setTargetFragment(fragment, this.requestCode);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(fragment.getFragmentManager(), this.tag);
        }
    }

    public final int getRequestCode() {
        // Arguments made by Builder.toBundle always hold this key, so the target request code is
        // used only for arguments built another way.
        if (getArguments().containsKey("requestCode")) {
            return getArguments().getInt("requestCode");
        }
        return getTargetRequestCode();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The target must implement Callback or this cast throws; with no target the callback is
        // null and every report is skipped.
        this.callback = (Callback) getTargetFragment();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onCancelled(getRequestCode());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Dismissing here also leads to onDismiss, so one button press reports both
                // onButtonClicked and onDismissed; which is the DialogInterface button constant.
                AlertDialogFragment.this.dismiss();
                Callback callback = AlertDialogFragment.this.callback;

                if (callback != null) {
                    callback.onButtonClicked(AlertDialogFragment.this.getRequestCode(), which);
                }
            }
        };
        AlertDialog.Builder builder;
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String positiveLabel = getArguments().getString("positiveLabel");
        String negativeLabel = getArguments().getString("negativeLabel");
        // This overwrites the field's default, so onPause follows the value the caller put in the
        // Builder.
        setCancelable(getArguments().getBoolean("cancelable"));
        this.dismissWhenPause = getArguments().getBoolean("dismissWhenPause");
        builder = new AlertDialog.Builder(getActivity());
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // The dialog always has a positive button, labelled with the OK string when no label was
        // given.
        if (positiveLabel != null) {
            builder.setPositiveButton(positiveLabel, listener);
        } else {
            builder.setPositiveButton(getString(R.string.dialog_ok), listener);
        }
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, listener);
        }
        return builder.create();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the reference keeps later dialog events from reaching a fragment that has gone.
        this.callback = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Callback callback = this.callback;
        if (callback != null) {
            callback.onDismissed(getRequestCode());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.dismissWhenPause) {
            dismiss();
        }
    }
}
