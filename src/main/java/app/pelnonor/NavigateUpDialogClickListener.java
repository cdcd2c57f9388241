/*
 * Listens for dialog button presses on IS00600000Fragment and pops that fragment's navigation back
 * stack.
 */
package app.pelnonor;

import netutil.NavigationHelper;

import android.content.DialogInterface;

import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00600000Fragment;

public final class NavigateUpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Only picks the branch in onClick, and both branches call navigateUp, so mode 0 and every
     * other value behave the same.
     */
    public final int mode;
    public final IS00600000Fragment fragment;

    public NavigateUpDialogClickListener(IS00600000Fragment this_, int mode) {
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
