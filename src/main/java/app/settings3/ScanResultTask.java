/*
 * Updates the block-list fragment on the UI thread after a removal request. Progress is hidden
 * first. A failure shows an error dialog. A success reloads at once if the fragment is resumed,
 * and otherwise sets upToDate to false. Every path then clears the select-all state, ends the
 * action mode, and refreshes the list and the toolbar.
 */
package app.settings3;

import app.elmelia.ConnectionManager;
import app.elmelia.ConnectionManager.ConnectionResult;
import jp.belviren.stationradar.R;

public final class ScanResultTask implements Runnable {
   public final ScanCompleteCallback handler;
   public final ConnectionResult result;

   public ScanResultTask(ScanCompleteCallback handler, ConnectionResult result) {
      this.handler = handler;
      this.result = result;
   }

   @Override
   public final void run() {
      ScanCompleteCallback callback = this.handler;
      BlockController fragment = callback.fragment;
      fragment.hideProgress();
      ConnectionResult success = ConnectionResult.Success;
      ConnectionResult currentResult = this.result;
      fragment = callback.fragment;
      if (currentResult != success) {
         fragment.showDialog(-1, fragment.getString(R.string.title_error), ConnectionManager.getErrorMessage(fragment.getContext(), currentResult), callback.fragment.getString(R.string.dialog_ok));
      } else if (callback.fragment.isResumed()) {
         callback.fragment.reload();
      } else {
         fragment.upToDate = false;
      }

      fragment = callback.fragment;
      Boolean allSelected = Boolean.FALSE;
      fragment.allSelected = allSelected;
      fragment.adapter.allChecked = allSelected;
      fragment.adapter.notifyDataSetChanged();
      fragment.actionMode.finish();
      fragment.refreshList();
      fragment.refreshToolbar();
   }
}
