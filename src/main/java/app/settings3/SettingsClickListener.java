/*
 * Click listener whose kind picks the target screen. Kind 0 opens the IPv6 settings screen with
 * the access point's WAN IPv6 data. Every other value opens the system settings screen. Each
 * branch does nothing if the fragment has no activity.
 */
package app.settings3;

import android.view.View;

import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.MainActivity.Direction;
import jp.belviren.stationradar.MainActivity.ListScreen;

public final class SettingsClickListener implements View.OnClickListener {
   public final ApSettingsFragment owner;
   public final int kind;

   public SettingsClickListener(ApSettingsFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      ApSettingsFragment fragment = this.owner;
      MainActivity activity;
      switch(this.kind) {
      case 0:
         activity = (MainActivity)fragment.getActivity();
         if (activity != null) {
            activity.showScreen(ListScreen.Ipv6Settings, Direction.ADD_LEFT_POP_RIGHT, false, fragment.state.internet.getWanIpv6());
         }
         break;
      default:
         MainActivity settingsActivity = (MainActivity)fragment.getActivity();
         if (settingsActivity != null) {
            settingsActivity.showScreen(ListScreen.APSystemSettings, Direction.LEFT);
         }
      }

   }
}
