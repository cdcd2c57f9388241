/*
 * Receives the result of a pairing activation request and posts a PairingResultTask with that
 * result through the activity's runOnUiThread. It carries the settings fragment, the pairing
 * switch and its menu model so the task can reset them to match the outcome. The activation
 * response is not used.
 */
package app.settings3;

import androidx.appcompat.widget.SwitchCompat;

import blocklist.MenuItemModel;
import app.elmelia.ConnectionManager.ActivationListener;
import app.elmelia.ConnectionManager.ConnectionResult;
import jp.belviren.stationradar.MainActivity;
import activation.ActivationResponse;

public final class PairingCallback implements ActivationListener {
   public final MainActivity activity;
   public final SwitchCompat switchView;
   public final MenuItemModel item;
   public final ApSettingsFragment fragment;

   public PairingCallback(ApSettingsFragment fragment, MainActivity activity, SwitchCompat switchView, MenuItemModel item) {
      this.fragment = fragment;
      this.activity = activity;
      this.switchView = switchView;
      this.item = item;
   }

   @Override
   public final void onResult(ConnectionResult result, ActivationResponse response) {
      PairingResultTask task = new PairingResultTask(this, result);
      activity.runOnUiThread(task);
   }
}
