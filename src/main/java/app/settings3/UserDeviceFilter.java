package app.settings3;

import app.common.DeviceInfo;
import app.common.KidsTimerMode;
import app.settings3.DeviceListPresenter;

/**
 * Mode 0 casts the owner to KidsTimerDevicesFragment and every other mode to
 * KidsTimerOtherDevicesFragment. An owner of the other type throws ClassCastException.
 */
public final class UserDeviceFilter implements DeviceListPresenter.Predicate2 {
    public UserDeviceFilter(ApSettingsFragment2 apSettingsFragment2, int i) {
        this.mode = i;
        this.owner = apSettingsFragment2;
    }

    @Override // app.settings3.DeviceListPresenter.Predicate2
    public final boolean matches(DeviceInfo deviceInfo) {
        switch (this.mode) {
            case 0:
                KidsTimerDevicesFragment kidsTimerDevicesFragment = (KidsTimerDevicesFragment) this.owner;
                // Keeps only enabled, user-defined devices, excluding the device being edited as
                // matched by MAC address.
                return deviceInfo.setupState == KidsTimerMode.USER_DEFINED && deviceInfo.enabled && !deviceInfo.getDeviceMacaddress().equals(kidsTimerDevicesFragment.getViewModel().kidsTimerDeviceInfo.getDeviceMacaddress());
            default:
                KidsTimerOtherDevicesFragment kidsTimerOtherDevicesFragment = (KidsTimerOtherDevicesFragment) this.owner;
                return deviceInfo.setupState == KidsTimerMode.USER_DEFINED && deviceInfo.enabled && !deviceInfo.getDeviceMacaddress().equals(kidsTimerOtherDevicesFragment.getViewModel().kidsTimerDeviceInfo.getDeviceMacaddress());
        }
    }

    public final int mode;
    public final ApSettingsFragment2 owner;
}
