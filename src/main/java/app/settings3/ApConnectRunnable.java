/*
 * Connects the settings screen to an access point. It probes the device's LAN address, then,
 * unless a failed probe is fatal, starts a RouterIdTask on a new thread whose listener writes the
 * outcome back to the fragment. The probe result sets apiClient.timeout and decides whether the
 * listener stops connectionMonitor, which is started only after a successful probe. On success the
 * listener stores the guest IP and subnet read from two StringBuilders shared with the task, plus
 * the MAC and LAN address, in the AP database. It then either warns about unsupported firmware or
 * calls onApConnected.
 */
package app.settings3;

import android.content.Context;

import java.util.Objects;

import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.common.DeviceUtil;
import app.elmelia.ConnectionManager;
import app.elmelia.DeviceLimits;
import app.elmelia.RouterIdTask;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.R;

public final class ApConnectRunnable implements Runnable {

    public final SettingsFragment fragment;
    public final MainActivity activity;

    public ApConnectRunnable(SettingsFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        SettingsFragment fragment = this.fragment;
        // A detached fragment has no context for getString or dialogs, so the whole run is
        // skipped.
        if (fragment.getContext() == null) {
            return;
        }
        RalbeZoClient apiClient = RalbeZoClient.getInstance();

        boolean probeError = false;
        boolean noProgress = true;
        // A successful probe allows 10 retries, a failed one none. noProgress stays true only on
        // success and later decides whether connectionMonitor is stopped.
        if (DeviceLimits.probeLanAddress(activity, activity.apDatabase, fragment.apState.device, fragment.apState)) {
            activity.connectionMonitor.start(fragment.apState.device.guestIp);
            apiClient.timeout = 10;
        } else {
            apiClient.timeout = 0;
            // When the probe fails but isSetupAllowed is true, the task still runs, with no
            // retries and without releasing the network.
            noProgress = false;
            // a failed probe is only fatal when the fragment cannot go on without it
            if (!fragment.isSetupAllowed()) {
                probeError = true;
            }
        }
        // On a fatal probe failure the progress state is cleared before the error dialog is shown,
        // so the fragment is not left marked as processing.
        if (probeError) {
            fragment.hideProgress();
            fragment.isProcessing = false;
            fragment.showDialog(-1, fragment.getString(R.string.ap_error_title),
                        fragment.getString(R.string.ap_error_unable_to_connect), fragment.getString(R.string.button_ok));
        } else {
            // Copied into a final local so the anonymous listener can capture the probe outcome.
            final boolean releaseNetwork = noProgress;
            ApState currentApState = fragment.getDeviceState();
            // These empty buffers are handed to RouterIdTask, and the listener reads them only on
            // Success, where they become the device's guest IP and subnet.
            StringBuilder guestIpBuf = new StringBuilder();
            StringBuilder guestSubnetBuf = new StringBuilder();
            RouterIdTask task = new RouterIdTask(currentApState.device.apInfo, new ConnectionManager.ActivationListener() {
                @Override
                public void onResult(ConnectionManager.ConnectionResult error, ActivationResponse response) {
                    Objects.toString(error);
                    // The monitor is stopped only when this run started it, which happens only
                    // after a successful probe.
                    if (releaseNetwork) {
                        activity.connectionMonitor.stop();
                    }
                    if (error == ConnectionManager.ConnectionResult.Success) {
                        fragment.hideProgress();
                        fragment.isProcessing = false;
                        // The device state is fetched again inside the callback instead of reusing
                        // the one read before the thread started.
                        ApState currentApState = fragment.getDeviceState();
                        currentApState.device.guestIp = guestIpBuf.toString();
                        currentApState.device.guestSubnet = guestSubnetBuf.toString();
                        currentApState.device.mac = currentApState.device.apInfo.getLAN_macAddresstoString();
                        currentApState.device.lanIpAddress = currentApState.device.apInfo.getLANipaddr_getHostAddress();
                        activity.apDatabase.getApDao().update(currentApState.device);
                        // The unsupported-firmware dialog needs both device control off and the
                        // product name and firmware version flagged; in every other case the
                        // connection completes through onApConnected with the newly stored subnet.
                        if (!currentApState.deviceControlEnabled &&
                            DeviceUtil.isUnsupportedFirmware(
                                currentApState.device.apInfo.getProductName(),
                                currentApState.device.apInfo.getFwVersion())) {
                                fragment.showDialog(1003, fragment.getString(R.string.ap_unsupported_title),
                                    fragment.getString(R.string.kn_connect_error_common), null);
                        } else {
                            fragment.onApConnected(currentApState.device.guestSubnet);
                        }
                        return;
                    }
                    // On any non-Success result with a context, the error dialog is shown and the
                    // progress state is left as it is; with no context, only the progress state is
                    // cleared.
                    Context context = fragment.getContext();
                    if (context != null) {
                        fragment.showDialog(1001, fragment.getString(R.string.ap_finish_title),
                                    ConnectionManager.getErrorMessage(context, error),
                                    fragment.getString(R.string.button_ok));
                        return;
                    }
                    fragment.hideProgress();
                    fragment.isProcessing = false;
                }
            }, apiClient, currentApState.macBytes, currentApState.name, currentApState.hostName,
                    guestIpBuf, guestSubnetBuf);
            // RouterIdTask runs on a plain new thread, so run returns without waiting for
            // onResult.
            new Thread(task).start();
        }
    }
}
