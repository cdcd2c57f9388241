/*
 * Handles the AP-information reply for the guest-port settings screen. On success with an APInfo
 * payload, it stores that info on the device record and saves the record through the AP DAO. Any
 * success, with or without that payload, then sends the settings with a SendSettingsCallback that
 * carries the same new-address flag. On failure it stops the connection monitor and zeroes the
 * client timeout (flag set only), then closes the progress dialog and shows the completion screen.
 */
package app.settings3;

import app.common.ViewExtKt;
import app.database.dao.AccessPoint;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.RalbeZoClient;
import kotlin.jvm.internal.Intrinsics;

public final class ApInfoCallback implements RalbeZoClient.DiscoveryCallback {
    public ApInfoCallback(GuestportSettingsFragment guestportSettingsFragment, boolean z) {
        this.applyNewAddress = z;
        this.host = guestportSettingsFragment;
    }

    @Override
    public final void onResult(Bufpkt2.ResultCode resultCode, Object obj) {
        GuestportSettingsFragment guestportSettingsFragment = this.host;
        if (resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            if (obj instanceof APInfo) {
                if (this.applyNewAddress) {
                    AccessPoint accessPoint = guestportSettingsFragment.getDeviceState().device;
                    APInfo info = (APInfo) obj;
                    // With the flag set, the record's lanIpAddress takes the newly reported host
                    // address.
                    accessPoint.lanIpAddress = info.getLANipaddr_getHostAddress();
                    // The old info's LAN address bytes are captured before apInfo is replaced and
                    // written back onto the new info afterward. apInfo therefore keeps the
                    // previous LAN address while lanIpAddress holds the new one.
                    byte[] lANipaddr_getAddress = guestportSettingsFragment.getDeviceState().device.apInfo.getLANipaddr_getAddress();
                    Intrinsics.checkNotNullExpressionValue(lANipaddr_getAddress, "getLANipaddr_getAddress(...)");
                    guestportSettingsFragment.getDeviceState().device.apInfo = info;
                    guestportSettingsFragment.getDeviceState().device.apInfo.setLAN_ipaddr(lANipaddr_getAddress);
                } else {
                    guestportSettingsFragment.getDeviceState().device.apInfo = (APInfo) obj;
                }
                guestportSettingsFragment.getMainActivity().apDatabase.getApDao().update(guestportSettingsFragment.getDeviceState().device);
            }
            // A successful reply whose payload is not an APInfo also lands here, so the settings
            // are sent from the unchanged stored apInfo.
            guestportSettingsFragment.getMainActivity().sendSettings(guestportSettingsFragment.getDeviceState().device.apInfo, guestportSettingsFragment.getDeviceState().name, guestportSettingsFragment.getDeviceState().hostName, new SendSettingsCallback(guestportSettingsFragment, this.applyNewAddress));
            return;
        }
        if (this.applyNewAddress) {
            guestportSettingsFragment.getMainActivity().connectionMonitor.stop();
            // Resets the timeout on the shared client instance, so later requests through
            // getInstance() see the new value.
            RalbeZoClient.getInstance().timeout = 0;
        }
        ViewExtKt.dismissWithResume(guestportSettingsFragment.getProgressDialog());
        guestportSettingsFragment.showCompleteScreen();
    }

    public final boolean applyNewAddress;
    public final GuestportSettingsFragment host;
}
