/*
 * Opens the system Wi-Fi settings in a new task through the holder's fragment. It uses the
 * Settings constant for the same action that WifiSettingsLauncher writes as a literal, and it
 * ignores the button index.
 */
package app.settings3;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class WifiSettingsOpener implements DialogInterface.OnClickListener {
    public final BackupFragment.FragmentHolder holder;

    public WifiSettingsOpener(BackupFragment.FragmentHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        holder.fragment.startActivity(i);
    }
}
