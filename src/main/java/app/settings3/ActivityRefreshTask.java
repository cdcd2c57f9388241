/*
 * Runnable that, when run, rebuilds the settings list of the fragment held by the refresh callback
 * it was given.
 */
package app.settings3;

public final class ActivityRefreshTask implements Runnable {
    public ActivityRefreshTask(ApSettingsFragment.RefreshCallback refreshCallback) {
        this.refresher = refreshCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.refresher.fragment.buildSettingsList();
    }

    public final ApSettingsFragment.RefreshCallback refresher;
}
