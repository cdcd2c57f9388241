/*
 * Runnable that refreshes the main activity for the AP settings screen. It marks the activity
 * configured from the AP data's availability, shows the toolbar, and sets the title bar from the
 * AP's user-defined name.
 */
package app.settings3;

import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class MainActivityUpdateTask implements Runnable {
    public MainActivityUpdateTask(ApSettingsFragment.RefreshCallback refreshCallback, MainActivity mainActivity) {
        this.refresher = refreshCallback;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApSettingsFragment.RefreshCallback activityCallback = this.refresher;
        // apData is read through the callback's fragment when the task runs, so the values are
        // current at run time, not at construction.
        this.activity.setConfigured(activityCallback.fragment.apData.isAvailable());
        this.activity.setToolbarVisible(true, true);
        MainActivity mainActivity = this.activity;
        ApSettingsFragment apSettingsFragment = activityCallback.fragment;
        // 2131231633 is a drawable resource id
        mainActivity.setTitleBar(R.id.item_ap_settings, apSettingsFragment.formatTitle(apSettingsFragment.apData.userDefinedName));
    }

    public final ApSettingsFragment.RefreshCallback refresher;
    public final MainActivity activity;
}
