/*
 * Handles the answer to the AP-settings refresh's discovery request. On success, it saves any
 * APInfo received into the stored AP record and then asks MainActivity to send the settings, using
 * the screen state's name and hostName and the fragment's callback. On failure, it moves to the UI
 * thread. There it stops a running connection monitor, resets the shared client timeout and shows
 * the most specific error available. After any failure it clears refreshPending and hides the
 * progress.
 */
package app.settings3;

import app.error.ErrorCodeMapper;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;

/**
 * Discovery result of the AP-settings screen's refresh (its save menu): the fresh APInfo is stored
 * and the AP's data is read again with the login (the screen's RefreshCallback gets the result).
 * With replaceLanIp the stored LAN address stays and the reported one goes to lanIpAddress, as in
 * ApInfoCallback3.
 */
public final class ApInfoCallback2 implements RalbeZoClient.DiscoveryCallback {
    public final ApSettingsFragment fragment;
    public final boolean replaceLanIp;
    public final MainActivity activity;

    public ApInfoCallback2(ApSettingsFragment fragment, boolean replaceLanIp, MainActivity activity) {
        this.fragment = fragment;
        this.replaceLanIp = replaceLanIp;
        this.activity = activity;
    }

    @Override
    public final void onResult(Bufpkt2.ResultCode errorCode, Object data) {
        if (errorCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            // When data is not an APInfo, the stored record stays as it is, but the settings are
            // still sent with the old apInfo.
            if (data instanceof APInfo) {
                APInfo apInfo = (APInfo) data;
                // The order matters here: the old LAN address bytes are read before apInfo is
                // replaced and are then written into the new APInfo. For example, if the AP now
                // reports a different LAN address, lanIpAddress takes the reported one while
                // apInfo keeps the stored one.
                if (replaceLanIp) {
                    fragment.apData.lanIpAddress = apInfo.getLANipaddr_getHostAddress();
                    byte[] lanIp = fragment.apData.apInfo.getLANipaddr_getAddress();
                    fragment.apData.apInfo = apInfo;
                    apInfo.setLAN_ipaddr(lanIp);
                } else {
                    fragment.apData.apInfo = apInfo;
                }
                // Saves the whole apData record, not only its apInfo, so lanIpAddress is saved too
                // when it changed.
                activity.apDatabase.getApDao().update(fragment.apData);
            }
            activity.sendSettings(fragment.apData.apInfo, fragment.state.name, fragment.state.hostName, fragment.callback);
            return;
        }
        // Every error path runs on the UI thread because it touches the fragment's dialogs and
        // progress.
        activity.runOnUiThread(() -> {
            // A running monitor belongs to this refresh. Stopping it also sets the shared client
            // timeout back to 0 for later requests.
            if (activity.connectionMonitor.isRunning()) {
                activity.connectionMonitor.stop();
                RalbeZoClient.getInstance().timeout = 0;
                // A code recorded by the activity takes precedence over the plain result code, and
                // its main code over its detail code. For example, code 0 with detailCode 7 shows
                // the message for 7, while both at 0 fall back to showErrorMessage(errorCode).
                if (activity.lastError.code == 0 && activity.lastError.detailCode == 0) {
                    fragment.showErrorMessage(errorCode);
                } else {
                    int code = activity.lastError.code != 0 ? activity.lastError.code : activity.lastError.detailCode;
                    fragment.showDialog(-1, fragment.getString(R.string.title_error), ErrorCodeMapper.Companion.fromCode(code).getMessage(activity), null);
                }
            } else {
                fragment.showErrorMessage(errorCode);
            }
            // Both steps run on every failure path, whether or not the monitor was running.
            fragment.refreshPending = false;
            fragment.hideProgress();
        });
    }
}
