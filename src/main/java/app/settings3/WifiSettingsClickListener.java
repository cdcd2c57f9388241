/*
 * Dialog button listener that starts the system Wi-Fi settings from the scan fragment through the
 * android.settings.WIFI_SETTINGS action, in a new task, whichever button was pressed.
 */
package app.settings3;

import android.content.DialogInterface;
import android.content.Intent;

public final class WifiSettingsClickListener implements DialogInterface.OnClickListener {
   public final ApScanFragment owner;

   public WifiSettingsClickListener(ApScanFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent("android.settings.WIFI_SETTINGS");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.owner.startActivity(intent);
   }
}
