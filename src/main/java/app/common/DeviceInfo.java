/*
 * Adds two app-side fields to a DevctlDevice: a KidsTimerMode setup state and an enabled flag. The
 * fields start as UNSET and true in every constructor except the int one. The class can be built
 * from a native DeviceList entry or copied from another DeviceInfo. A static helper turns a mode
 * into a localized label.
 */
package app.common;

import android.content.Context;

import jp.belviren.ralbezo.JNIInterface.DevctlDevice;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.stationradar.R;

public final class DeviceInfo extends DevctlDevice {
    public KidsTimerMode setupState;
    public boolean enabled;

    public DeviceInfo() {
        this.setupState = KidsTimerMode.UNSET;
        this.enabled = true;
    }

    /**
     * The lookup uses the enum ordinal, so cases 0 to 8 must stay in the same order as the
     * KidsTimerMode constants. For example, ordinal 2 gives the "forbidden" string. A null context
     * or an ordinal above 8 gives an empty string, and a null mode throws NullPointerException
     * when ordinal() is called.
     */
    public static String getStateLabel(Context context, KidsTimerMode kidsTimerMode) {
        if (context == null) {
            return "";
        }
        switch (kidsTimerMode.ordinal()) {
            case 0:
                return context.getString(R.string.kids_timer_mode_unset);
            case 1:
                return context.getString(R.string.kids_timer_mode_unlimited);
            case 2:
                return context.getString(R.string.kids_timer_mode_forbidden);
            case 3:
                return context.getString(R.string.kids_timer_mode_morning);
            case 4:
                return context.getString(R.string.kids_timer_mode_afternoon);
            case 5:
                return context.getString(R.string.kids_timer_mode_evening);
            case 6:
                return context.getString(R.string.kids_timer_mode_night);
            case 7:
                return context.getString(R.string.kids_timer_mode_user_defined);
            case 8:
                return context.getString(R.string.kids_timer_mode_reference);
            default:
                return "";
        }
    }

    /**
     * Takes the MAC address, hostname and device type from the native list entry. The type is
     * converted to an icon value through EDeviceTypeJNI. Timer template id, show-on-disconnect and
     * needset then get fixed starting values (255, true, false).
     */
    public DeviceInfo(DeviceList deviceList) {
        this.setupState = KidsTimerMode.UNSET;
        this.enabled = true;
        setDeviceMacaddress(deviceList.getDevicemacaddress());
        setDeviceName(deviceList.getDevicehostname());
        setDevctlIconImage(DevctlDevice.ConvertIcomImageIntFromEDeviceTypeJNI(DeviceList.EDeviceTypeJNI.valueOf(deviceList.getDevicetype()), true));
        setTimerTemplateId(255);
        setShowOnDisconnect(true);
        setNeedset(false);
    }

    /**
     * Copies field by field through the inherited getters and setters. Only the eight values
     * listed here carry over to the new instance.
     */
    public DeviceInfo(DeviceInfo deviceInfo) {
        this.setupState = deviceInfo.setupState;
        this.enabled = deviceInfo.enabled;
        setDeviceMacaddress(deviceInfo.getDeviceMacaddress());
        setDeviceName(deviceInfo.getDeviceName());
        setDevctlIconImage(deviceInfo.getDevctlIconImage());
        setTimerTemplateId(deviceInfo.getTimerTemplateId());
        setShowOnDisconnect(deviceInfo.isShowOnDisconnect());
        setNeedset(deviceInfo.isNeedset());
    }

    // Leaves setupState and enabled at their defaults (null, false)
    public DeviceInfo(int ignored) {
    }
}
