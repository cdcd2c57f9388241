/*
 * Opens the kids-timer device list from ApSettingsFragment when clicked. It resets the activity's
 * navigation, then shows APKidsTimerList sliding LEFT. The screen receives FragmentParams built
 * from DeviceDetail, APSetting, the device-list title, true and a ConnectedApFilter, which keeps
 * devices whose setupState is not UNSET.
 */
package app.settings3;

import android.view.View;

import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class KidsTimerClickListener implements View.OnClickListener {
    public final ApSettingsFragment owner;

    public KidsTimerClickListener(ApSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = owner.getMainActivity();
        // Without a MainActivity the click is ignored.
        if (activity == null) return;

        activity.resetNavigation();
        MainActivity.ListScreen listScreen = MainActivity.ListScreen.APKidsTimerList;
        MainActivity.Direction direction = MainActivity.Direction.LEFT;
        boolean isBackwards = false;
        ApDeviceListFragment.FragmentParams params = new ApDeviceListFragment.FragmentParams(MainActivity.ListScreen.DeviceDetail, MainActivity.ListScreen.APSetting, owner.getString(R.string.String_DeviceListTitle), true, new ConnectedApFilter());

        activity.showScreen(listScreen, direction, isBackwards, params);
    }
}
