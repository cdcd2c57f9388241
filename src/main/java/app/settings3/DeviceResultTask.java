/*
 * Applies the result of deleting a blocked-device entry on the UI thread. On success the item is
 * removed from the removal's list, and the detail fragment's adapter items are rebuilt from its
 * device and redrawn. On failure a simple error alert shows the connection manager's message. On
 * both paths the removal's finished object is closed after the UI update.
 */
package app.settings3;

import app.elmelia.ConnectionManager;
import app.elmelia.ConnectionManager.ConnectionResult;
import jp.belviren.stationradar.R;

public final class DeviceResultTask implements Runnable {
   public final DeleteBlockDeviceCallback handler;
   public final ConnectionResult result;

   public DeviceResultTask(DeleteBlockDeviceCallback handler, ConnectionResult result) {
      this.handler = handler;
      this.result = result;
   }

   @Override
   public final void run() {
      ConnectionResult currentResult = this.result;
      DeleteBlockDeviceCallback callback = this.handler;
      ConnectionResult success = ConnectionResult.Success;
      BlockDialogCallback.Removal outer;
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
