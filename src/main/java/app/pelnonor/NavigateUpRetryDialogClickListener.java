/*
 * Dialog button listener that sends IS00600000Fragment one step back up its navigation graph on
 * any press.
 */
package app.pelnonor;

import netutil.NavigationHelper;

import android.content.DialogInterface;

import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00600000Fragment;

public final class NavigateUpRetryDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Mode 0 and the default branch both run navigateUp, so the stored value has no effect on what
     * a click does.
     */
    public final int mode;
    public final IS00600000Fragment fragment;

    public NavigateUpRetryDialogClickListener(IS00600000Fragment this_, int mode) {
        this.mode = mode;
        this.fragment = this_;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        IS00600000Fragment this_ = this.fragment;
        switch (this.mode) {
            case 0:
                NavigationHelper.findNavController(this_).navigateUp();
                return;
            default:
                NavigationHelper.findNavController(this_).navigateUp();
                return;
        }
    }
}
