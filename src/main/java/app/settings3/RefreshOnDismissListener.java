/*
 * Dialog button listener that calls the detail fragment's openKidsTimer whichever button it is
 * attached to.
 */
package app.settings3;

import android.content.DialogInterface;

public final class RefreshOnDismissListener implements DialogInterface.OnClickListener {
   public final DeviceDetailFragment owner;

   public RefreshOnDismissListener(DeviceDetailFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.owner.openKidsTimer();
   }
}
