/*
 * Finishes a pairing change on the UI thread. It hides progress, clears the fragment's
 * refreshPending flag, and then brings the switch and the stored access point in line with the
 * outcome. On success the device record is saved with pairing, unpaired and blockUnknown all
 * cleared.
 */
package app.settings3;

import androidx.appcompat.widget.SwitchCompat;

import blocklist.MenuItemModel;
import app.elmelia.ConnectionManager;
import app.elmelia.ConnectionManager.ConnectionResult;
import jp.belviren.stationradar.R;

public final class PairingResultTask implements Runnable {
   public final PairingCallback handler;
   public final ConnectionResult result;

   public PairingResultTask(PairingCallback handler, ConnectionResult result) {
      this.handler = handler;
      this.result = result;
   }

   @Override
   public final void run() {
      ApSettingsFragment fragment = this.handler.fragment;
      fragment.hideProgress();
      fragment = this.handler.fragment;
      fragment.refreshPending = false;
      if (this.result != ConnectionResult.Success) {
         ConnectionResult notPaired = ConnectionResult.Error_not_paired_with_this_app;
         MenuItemModel toggle = this.handler.item;
         SwitchCompat toggleSwitch = this.handler.switchView;
         // If the device reports it isn't paired with this app, the switch and its model are
         // turned off and the record is saved as unpaired. Any other error turns the switch back
         // on without touching the database. Both error paths then show the error dialog.
         if (this.result == notPaired) {
            toggleSwitch.setChecked(false);
            toggle.checked = false;
            fragment.state.device.pairing = false;
            fragment.state.device.unpaired = true;
            this.handler.activity.apDatabase.getApDao().update(fragment.state.device);
         } else {
            toggleSwitch.setChecked(true);
            toggle.checked = true;
         }

         fragment.showDialog(-1, fragment.getString(R.string.title_error), ConnectionManager.getErrorMessage(fragment.getContext(), this.result), fragment.getString(R.string.dialog_ok));
      } else {
         fragment.state.device.pairing = false;
         fragment.state.device.unpaired = false;
         fragment.state.device.blockUnknown = false;
         this.handler.activity.apDatabase.getApDao().update(fragment.state.device);
      }

   }
}
