/*
 * Handles taps on views of IS00500000Fragment, with the action fixed by the mode given at
 * construction. Mode 0 opens a help alert built from the fragment's string resources. Any other
 * mode navigates along action_IS00500000_to_IS00300000 through the fragment's NavController.
 */
package app.pelnonor;

import netutil.NavigationHelper;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import jp.belviren.stationradar.setupguide.R;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00500000Fragment;

public final class GuidanceAlertClickListener implements View.OnClickListener {
    public final int mode;
    public final IS00500000Fragment fragment;

    @Override
    public final void onClick(View onClick) {
        IS00500000Fragment this_ = this.fragment;
        switch (this.mode) {
            case 0:
                // requireContext throws if the fragment is no longer attached, so this branch
                // relies on taps arriving only while the screen is shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(this_.requireContext());
                String string = this_.getString(R.string.is00500000_help_title);
                builder.setTitle(string);
                builder.setMessage(this_.getString(R.string.is00500000_help_message));
                // A null listener means OK only dismisses the dialog, and with cancelling off OK
                // is the only way to close it.
                builder.setPositiveButton(this_.getString(R.string.dialog_ok), null);
                builder.setCancelable(false);
                builder.show();
                return;
            default:
                NavigationHelper.findNavController(this_).navigate(R.id.action_IS00500000_to_IS00300000, null);
                return;
        }
    }

    public GuidanceAlertClickListener(IS00500000Fragment this_, int mode) {
        this.mode = mode;
        this.fragment = this_;
    }
}
