/*
 * Handles taps on views of IS00300000Fragment. Mode 0 moves forward along
 * action_IS00300000_to_IS00500000. Any other mode first checks the Wi-Fi connection state, then
 * either shows an error confirm dialog or navigates back up.
 */
package app.pelnonor;

import netutil.NavigationHelper;

import android.content.Context;
import android.view.View;

import app.common.NetworkUtils;

import app.ui2.ConfirmDialogFragment.ResourceConfirmDialogFragment;

import jp.belviren.stationradar.setupguide.R;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00300000Fragment;

public final class NetworkCheckClickListener implements View.OnClickListener {
    public final int mode;
    public final IS00300000Fragment fragment;

    @Override
    public final void onClick(View onClick) {
        IS00300000Fragment this_ = this.fragment;
        switch (this.mode) {
            case 0:
                NavigationHelper.findNavController(this_).navigate(R.id.action_IS00300000_to_IS00500000, null);
                return;
            default:
                Context requireContext = this_.requireContext();
                // When NetworkUtils reports state 2 or 1, the error dialog is shown and the method
                // returns before navigating. Any other state falls through to navigateUp. The
                // state is fetched separately for each comparison.
                if (NetworkUtils.getWifiConnectionState(requireContext) == 2 || NetworkUtils.getWifiConnectionState(requireContext) == 1) {
                    Context dialogContext = this_.requireContext();
                    // The dialog is shown through the parent fragment manager under the tag
                    // IS00300000FragmentError.
                    new ResourceConfirmDialogFragment(dialogContext, null).show(this_.getParentFragmentManager(), "IS00300000FragmentError");
                    return;
                }
                NavigationHelper.findNavController(this_).navigateUp();
                return;
        }
    }

    public NetworkCheckClickListener(IS00300000Fragment this_, int mode) {
        this.mode = mode;
        this.fragment = this_;
    }
}
