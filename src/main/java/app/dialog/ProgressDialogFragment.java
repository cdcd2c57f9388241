/*
 * Shows a message with an optional progress bar in a plain, non-cancelable dialog. It inherits
 * AlertDialogFragment's callback and pause handling. Its own onCreateDialog never reads the
 * arguments, so dismissWhenPause keeps its default unless it is set directly.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import jp.belviren.stationradar.R;

public class ProgressDialogFragment extends AlertDialogFragment{

    public String message = "";
    public boolean indeterminate = false;
    public int progress = 0;
    public final void setProgress(int progress) {
        this.progress = progress;
        Dialog dialog = getDialog();
        // Before the dialog exists the value is only stored; it reaches the bar when
        // onCreateDialog runs, and then only if indeterminate is true.
        if(dialog != null){
            ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.progress_bar_dialog);
            bar.setProgress(this.progress);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = View.inflate(getContext(), R.layout.dialog_progress, null);

        if (this.message.isEmpty()) {
            this.message = getString(R.string.progress_please_wait);
        }
        TextView messageView = (TextView) layout.findViewById(R.id.text_progress_message);
        messageView.setText(this.message);
        if (this.indeterminate) {
            ProgressBar bar = (ProgressBar) layout.findViewById(R.id.progress_bar_dialog);
            bar.setVisibility(View.VISIBLE);
            bar.setProgress(this.progress);
        }
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(1);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }
}
