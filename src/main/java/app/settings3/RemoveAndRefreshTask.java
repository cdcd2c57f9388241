/*
 * Applies the result of removing a UPnP block entry on the UI thread, in the same way
 * DeviceResultTask does. On success the selected item is dropped from the removal's list, and the
 * detail fragment's adapter items are rebuilt from its device and redrawn. On failure an error
 * alert shows the connection manager's message. The removal's finished object is closed on both
 * paths after the UI update.
 */
package app.settings3;

import app.elmelia.ConnectionManager;
import app.elmelia.ConnectionManager.ConnectionResult;
import jp.belviren.stationradar.R;

public final class RemoveAndRefreshTask implements Runnable {
   public final DeleteUPnPBlockDeviceCallback handler;
   public final ConnectionResult result;

   public RemoveAndRefreshTask(DeleteUPnPBlockDeviceCallback handler, ConnectionResult result) {
      this.handler = handler;
      this.result = result;
   }

   @Override
   public final void run() {
      ConnectionResult currentResult = this.result;
      DeleteUPnPBlockDeviceCallback callback = this.handler;
      ConnectionResult success = ConnectionResult.Success;
      UpnpDialogCallback.Removal outer;
      if (currentResult == success) {
         outer = callback.outer;
         outer.items.remove(outer.item);
         outer = callback.outer;
         DeviceDetailFragment owner = outer.listener.owner;
         owner.adapter.items = owner.buildItems(owner.device);
         callback.outer.listener.owner.adapter.notifyDataSetChanged();
      } else {
         DeviceDetailFragment owner = callback.outer.listener.owner;
         owner.showSimpleAlert(owner.getString(R.string.title_error), ConnectionManager.getErrorMessage(owner.getContext(), currentResult));
      }

      callback.outer.finished.close();
   }
}
