/*
 * Applies the outcome of a URL-block update to its settings row and fragment. It reaches them
 * through the BlockUrlTask listener, that listener's UpdateRunnable, and the runnable's
 * BlockUrlRow owner. On success the row's blocked flag follows the detail's action, the handler
 * gets the row's filter, and the detail is applied to the fragment. On failure an error dialog is
 * shown, or only the progress is cleared when detached.
 */
package app.settings3;

import android.content.Context;

import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.stationradar.R;
import app.elmelia.ConnectionManager;

public final class BlockUrlResultRunnable implements Runnable {

    public final BlockUrlRow.UpdateRunnable.BlockUrlTask listener;

    public final ConnectionManager.ConnectionResult result;

    public BlockUrlResultRunnable(BlockUrlRow.UpdateRunnable.BlockUrlTask listener, ConnectionManager.ConnectionResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        ConnectionManager.ConnectionResult result = this.result;
        BlockUrlRow.UpdateRunnable.BlockUrlTask listener = this.listener;
        BlockUrlRow.UpdateRunnable outer = listener.outer;
        BlockUrlRow owner = outer.owner;
        SecurityBlockURLDetail detail = listener.detail;
        if (result == ConnectionManager.ConnectionResult.Success) {
            // Any non-zero action counts as blocked.
            boolean blocked = (detail.getAction() != 0);
            owner.item.blocked = blocked;
            owner.fragment.urlBlockHandler.setFilter(owner.filterModel.getFilter());
            SettingsFragment.applyBlockUrlDetail(owner.fragment, detail);
            owner.fragment.hideProgress();
            owner.fragment.isProcessing = false;
        } else {
            Context context = owner.fragment.getContext();
            if (context != null) {
                owner.fragment.showDialog(
                        1002,
                        owner.fragment.getString(R.string.ap_finish_title),
                        ConnectionManager.getErrorMessage(context, result), owner.fragment.getString(R.string.button_ok));
            } else {
                owner.fragment.hideProgress();
                owner.fragment.isProcessing = false;
            }
            // the request failed, so undo the toggled action
            detail.setAction(detail.getAction() != 0 ? 0 : 1);
        }
    }
}
