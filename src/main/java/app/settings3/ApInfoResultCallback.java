/*
 * Handles the reply to an access-point info query made from SsidSettingsFragment. On a non-success
 * result it closes the progress dialog and reopens the SSID dialog. When keepIp is set, that
 * failure path also stops the connection monitor and sets the client timeout to 0. On success with
 * an APInfo, it stores the info on the fragment's device and saves the device through the AP DAO.
 * With keepIp, the new info first gets the old info's LAN address bytes. Any success then calls
 * sendSettings with a new SendCommandCallback that carries the same fragment and keepIp flag.
 */
package app.settings3;

import app.common.ViewExtKt;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.RalbeZoClient;

public final class ApInfoResultCallback implements RalbeZoClient.DiscoveryCallback {
    public final boolean keepIp;
    public final SsidSettingsFragment host;

    public ApInfoResultCallback(SsidSettingsFragment ssidSettingsFragment, boolean keepIp) {
        this.keepIp = keepIp;
        this.host = ssidSettingsFragment;
    }

    @Override
    public final void onResult(Bufpkt2.ResultCode resultCode, Object obj) {
        SsidSettingsFragment ssidSettingsFragment = this.host;
        if (resultCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            if (this.keepIp) {
                ssidSettingsFragment.getMainActivity().connectionMonitor.stop();
                RalbeZoClient.getInstance().timeout = 0;
            }
            ViewExtKt.dismissWithResume(ssidSettingsFragment.getProgressDialog());
            ssidSettingsFragment.showSsidDialog();
            return;
        }
        if (obj instanceof APInfo) {
            if (this.keepIp) {
                // Keep the previously known LAN address on the new info
                ssidSettingsFragment.getDeviceState().device.lanIpAddress = ((APInfo) obj).getLANipaddr_getHostAddress();
                // The old address bytes must be read before apInfo is replaced on the next line;
                // otherwise they would come from the new info and nothing would be kept.
                byte[] lanIpAddress = ssidSettingsFragment.getDeviceState().device.apInfo.getLANipaddr_getAddress();
                ssidSettingsFragment.getDeviceState().device.apInfo = (APInfo) obj;
                ssidSettingsFragment.getDeviceState().device.apInfo.setLAN_ipaddr(lanIpAddress);
            } else {
                ssidSettingsFragment.getDeviceState().device.apInfo = (APInfo) obj;
            }
            ssidSettingsFragment.getMainActivity().apDatabase.getApDao().update(ssidSettingsFragment.getDeviceState().device);
        }
        // This also runs when obj is not an APInfo. In that case nothing is saved, and the
        // device's existing apInfo is sent unchanged.
        ssidSettingsFragment.getMainActivity().sendSettings(ssidSettingsFragment.getDeviceState().device.apInfo, ssidSettingsFragment.getDeviceState().name, ssidSettingsFragment.getDeviceState().hostName, new SendCommandCallback(ssidSettingsFragment, this.keepIp));
    }
}
