/*
 * Filters device entries for the kids timer device lists. It accepts only enabled, user-defined
 * devices whose MAC address differs from that of the device the owner's view model is editing.
 */
package app.settings3;

import app.common.DeviceInfo;
import app.common.KidsTimerMode;
import app.common.BaseFragment;
import app.filter.Predicate2;

/**
 * Mode 0 casts the owner to KidsTimerSettingFragment2 and every other mode to
 * KidsTimerSettingFragment3. An owner of the other type throws ClassCastException.
 */
public final class UserDeviceFilter implements Predicate2<DeviceInfo> {
    public UserDeviceFilter(BaseFragment apSettingsFragment2, int i) {
        this.mode = i;
        this.owner = apSettingsFragment2;
    }

    @Override // app.filter.Predicate2
    public final boolean test(DeviceInfo deviceInfo) {
        // Both branches apply the same test and differ only in the fragment type used to reach the
        // view model.
        switch (this.mode) {
            case 0:
                KidsTimerSettingFragment2 kidsTimerDevicesFragment = (KidsTimerSettingFragment2) this.owner;
                // The && checks short-circuit, so the MAC comparison and the view-model lookup run
                // only for enabled, user-defined entries.
                return deviceInfo.setupState == KidsTimerMode.USER_DEFINED && deviceInfo.enabled && !deviceInfo.getDeviceMacaddress().equals(kidsTimerDevicesFragment.getViewModel().kidsTimerDeviceInfo.getDeviceMacaddress());
            default:
                KidsTimerSettingFragment3 kidsTimerOtherDevicesFragment = (KidsTimerSettingFragment3) this.owner;
                return deviceInfo.setupState == KidsTimerMode.USER_DEFINED && deviceInfo.enabled && !deviceInfo.getDeviceMacaddress().equals(kidsTimerOtherDevicesFragment.getViewModel().kidsTimerDeviceInfo.getDeviceMacaddress());
        }
    }

    public final int mode;
    public final BaseFragment owner;
}
