/*
 * Applies the outcome of an EntryListFragment refresh to the fragment reached through
 * owner.outer.fragment. On Success the shown items are replaced by the fragment's data.entries and
 * the adapter is refreshed. Any other result shows an error dialog with id 1000 and the message
 * ConnectionManager gives for that result. Either way the progress indicator is hidden and the
 * views and buttons are updated afterwards.
 */
package app.settings3;

import app.elmelia.ConnectionManager;
import jp.belviren.stationradar.R;

public final class UpdateResultRunnable implements Runnable {
    public final EntryListFragment.RefreshTask.ResultCallback owner;
    public final ConnectionManager.ConnectionResult result;

    public UpdateResultRunnable(EntryListFragment.RefreshTask.ResultCallback owner, ConnectionManager.ConnectionResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result == ConnectionManager.ConnectionResult.Success) {
            // Clearing first leaves items holding exactly the current entries, with no earlier
            // rows.
            owner.outer.fragment.items.clear();
            owner.outer.fragment.items.addAll(owner.outer.fragment.data.entries);
            owner.outer.fragment.adapter.refresh();
        } else {
            owner.outer.fragment.showDialog(1000,
                    owner.outer.fragment.getString(R.string.Err_Status_g_be8),
                    ConnectionManager.getErrorMessage(owner.outer.fragment.getContext(), result),
                    owner.outer.fragment.getString(R.string.App_Confirm_Positive));
        }
        owner.outer.fragment.hideProgress();
        owner.outer.fragment.updateViews();
        owner.outer.fragment.updateButtons();
    }
}
