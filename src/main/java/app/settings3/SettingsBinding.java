/*
 * Bundles a BackupFragment.FragmentHolder with the MainActivity, so dialog listeners such as
 * ToggleListener can reach both through one reference.
 */
package app.settings3;

import jp.belviren.stationradar.MainActivity;

public final class SettingsBinding {
    public final MainActivity activity;

    public SettingsBinding(BackupFragment.FragmentHolder wrapper, MainActivity activity) {
        this.wrapper = wrapper;
        this.activity = activity;
    }

    public final BackupFragment.FragmentHolder wrapper;
}
