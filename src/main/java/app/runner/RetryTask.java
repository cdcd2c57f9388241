/*
 * Redraws the owner fragment's main view, then raises a confirmation dialog whose Wi-Fi settings
 * action gets the fragment wrapped in a FragmentHolder; when the fragment no longer has a context,
 * nothing happens.
 */
package app.runner;

import app.settings3.BackupFragment;
import app.settings3.WifiSettingsOpener;
import jp.belviren.stationradar.R;

/**
 * Posted when a request to the AP could not be sent because the phone is not on the AP's
 * Wi-Fi (kind 12): the AP-detail screen redraws and offers the Wi-Fi settings.
 */
public final class RetryTask implements Runnable {
    public final BackupFragment owner;
    public final int kind;

    public RetryTask(BackupFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BackupFragment fragment = owner;
        // Fragment.getString needs an attached context, so a task that runs after the fragment is
        // detached stops here instead of throwing.
        if (fragment.getContext() == null) {
            return;
        }
        fragment.reloadMainView();
        fragment.showConfirmation(fragment.getString(R.string.web_settings_connect_wifi_title), fragment.getString(R.string.web_settings_connect_wifi),
                fragment.getString(R.string.dialog_open_wifi_settings), new WifiSettingsOpener(new BackupFragment.FragmentHolder(fragment)),
                fragment.getString(R.string.dialog_ok));
    }
}
