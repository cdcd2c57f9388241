/*
 * Opens the system Wi-Fi settings from a dialog button, starting them in a new task through the
 * holder's fragment whichever button fired. The literal string is the platform's Wi-Fi settings
 * action.
 */
package app.settings3;

import android.content.DialogInterface;
import android.content.Intent;

public final class WifiSettingsLauncher implements DialogInterface.OnClickListener {
    public final BackupFragment.FragmentHolder wrapper;

    public WifiSettingsLauncher(BackupFragment.FragmentHolder wrapper) {
        this.wrapper = wrapper;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wrapper.fragment.startActivity(intent);
    }
}
