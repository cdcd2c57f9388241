/*
 * Applies an activation outcome to ApSettingsFragment. A failure unchecks the switch and its menu
 * item, shows the error text for that result, hides progress and clears refreshPending. On success
 * the device is marked activated, not pending and blocking unknown devices, then saved. Next, a
 * RouterIdTask starts on a new thread with the AP info, name, host name, MAC bytes and two string
 * builders. When the inner listener is called, it stores the builders as the security ids,
 * refreshes MAC and LAN address from apInfo, and saves again. Only then does it end progress and
 * the refresh.
 */
package app.settings3;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.database.dao.AccessPoint;
import app.elmelia.ConnectionManager;
import app.elmelia.RouterIdTask;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.R;

public final class ConnectResultRunnable implements Runnable {
    public final ConnectCallback owner;
    public final ConnectionManager.ConnectionResult result;

    public ConnectResultRunnable(ConnectCallback connectCallback, ConnectionManager.ConnectionResult connectionResult) {
        this.owner = connectCallback;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        ConnectCallback callback = this.owner;
        ConnectionManager.ConnectionResult success = ConnectionManager.ConnectionResult.Success;
        ConnectionManager.ConnectionResult connectionResult = this.result;
        if (connectionResult != success) {
            callback.switchView.setChecked(false);
            callback.settings.checked = false;
            ApSettingsFragment fragment = callback.fragment;
            fragment.showDialog(-1, fragment.getString(R.string.title_error), ConnectionManager.getErrorMessage(fragment.getContext(), connectionResult), fragment.getString(R.string.dialog_ok));
            fragment.hideProgress();
            fragment.refreshPending = false;
            return;
        }
        callback.fragment.state.device.activated = true;
        callback.fragment.state.device.activationPending = false;
        callback.fragment.state.device.blockUnknown = true;
        // Saved before the router-id step begins, so the activation flags are stored even while
        // that step is still running.
        callback.activity.apDatabase.getApDao().update(callback.fragment.state.device);
        // These builders are shared between the task and the listener. They are declared final
        // here so the anonymous listener can read them.
        final StringBuilder routerIdBuilder = new StringBuilder();
        final StringBuilder routerKeyBuilder = new StringBuilder();
        ApSettingsFragment fragment = callback.fragment;
        fragment.getContext();
        ApState apState = fragment.state;
        APInfo apInfo = apState.device.apInfo;
        String name = apState.name;
        String hostName = apState.hostName;
        byte[] macBytes = apState.macBytes;
        // Stores the values collected by the task and finishes the refresh
        ConnectionManager.ActivationListener listener = new ConnectionManager.ActivationListener() {
            @Override
            public final void onResult(ConnectionManager.ConnectionResult status, ActivationResponse response) {
                ConnectCallback owner = ConnectResultRunnable.this.owner;
                owner.fragment.state.device.securityHostId = routerIdBuilder.toString();
                owner.fragment.state.device.securityDeviceId = routerKeyBuilder.toString();
                AccessPoint device = owner.fragment.state.device;
                device.mac = device.apInfo.getLAN_macAddresstoString();
                AccessPoint device2 = owner.fragment.state.device;
                device2.lanIpAddress = device2.apInfo.getLANipaddr_getHostAddress();
                owner.activity.apDatabase.getApDao().update(owner.fragment.state.device);
                owner.fragment.hideProgress();
                owner.fragment.refreshPending = false;
            }
        };
        ReentrantReadWriteLock.ReadLock readLock = ConnectionManager.readLock;
        // The task runs on a new thread, not on the UI thread this runnable runs on.
        new Thread(new RouterIdTask(apInfo, listener, callback.connection, macBytes, name, hostName, routerIdBuilder, routerKeyBuilder)).start();
    }
}
