/*
 * Sends device events within the app as broadcasts and handles them on the receiving side.
 * sendInvokedBroadcast packs an event id, an optional device id and a timestamp into an intent.
 * onReceive unpacks them and updates the MainActivity held in the activity field. A disconnect
 * event can move that activity to the device screen. A property-change event first reloads the
 * matching access-point row into its ApState and stamps it with the timestamp, then gives the
 * current state the same stamp and navigation. The activity field must be set before such a
 * broadcast arrives, since both event branches read through it.
 */
package jp.belviren.stationradar.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ap.ui.ApState;

import app.database.dao.AccessPoint;

import app.settings3.ApSettingsFragment;

import java.util.Iterator;
import java.util.Map;

import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public class AppEventReceiver extends BroadcastReceiver {

    // App Event Broadcast Events
    private static final String ACTION_INVOKED = "jp.belviren.stationradar.ACTION_INVOKED";

    // Event ID
    private static final int EVENT_ID_DEVICE_DISCONNECTED     = 1;
    private static final int EVENT_ID_DEVICE_PROPERTY_CHANGED = 2;

    /**
     * Extra keys written by sendInvokedBroadcast and read back by onReceive. The event id and
     * timestamp are put as long and read with getLongExtra, so they must stay long on both sides
     * or the reader gets the default 0.
     */
    private static final String EXTRA_EVENT_ID    = "EventID";
    private static final String EXTRA_DEVICE_ID   = "DeviceID";
    private static final String EXTRA_TIME_STAMP  = "Timestamp";

    public MainActivity hostActivity;
    public MainActivity activity;


    public static void sendInvokedBroadcast(Context context, long id, String deviceIid, long timeStamp) {
        final Intent intent = new Intent(ACTION_INVOKED);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EVENT_ID, id);
        // With no device id the extra is left out, so onReceive reads null and both event branches
        // do nothing.
        if (deviceIid != null) {
            intent.putExtra(EXTRA_DEVICE_ID, deviceIid);
        }
        intent.putExtra(EXTRA_TIME_STAMP, timeStamp);
        context.sendBroadcast(intent);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_INVOKED.equals(intent.getAction())) {
            long id = intent.getLongExtra(EXTRA_EVENT_ID, 0);
            String deviceIid = intent.getStringExtra(EXTRA_DEVICE_ID);
            long timeStamp = intent.getLongExtra(EXTRA_TIME_STAMP, 0);
            MainActivity activity = this.activity;
            String.format("onEventInvoked id = %d, deviceIid = %s", id, deviceIid);
            // The long id is narrowed to int for the switch; a missing id reads as 0 and falls to
            // the default branch.
            switch ((int) id) {
                case EVENT_ID_DEVICE_DISCONNECTED:
                    if (deviceIid != null) {
                        ApState current = activity.currentState;
                        // Navigate unless the settings fragment is already displayed
                        if (current != null && deviceIid.equals(current.device.securityDeviceId)
                                && activity.currentState.active
                                && !(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ApSettingsFragment)) {
                            activity.navigateTo(R.id.item_device, true);
                        }
                    }
                    break;
                case EVENT_ID_DEVICE_PROPERTY_CHANGED:
                    if (deviceIid != null) {
                        // apStates is keyed by MAC, which findApByMac looks up, at one database
                        // query per entry on the receiving thread. The first row whose
                        // securityDeviceId equals the event's id replaces that state's device and
                        // ends the search.
                        Iterator<Map.Entry<String, ApState>> iterator = activity.apStates.entrySet().iterator();
                        ApState matched = null;
                        while (iterator.hasNext()) {
                            Map.Entry<String, ApState> entry = iterator.next();
                            if (entry.getValue() == null) {
                                continue;
                            }
                            AccessPoint accessPoint = activity.apDatabase.getApDao().findApByMac(entry.getKey());
                            if (accessPoint != null && deviceIid.equals(accessPoint.securityDeviceId)) {
                                entry.getValue().device = accessPoint;
                                matched = entry.getValue();
                                break;
                            }
                        }
                        if (matched != null) {
                            matched.device.lastEventTimestamp = timeStamp;
                        }
                        ApState current = activity.currentState;
                        // The current state only gets the timestamp and the navigation when it is
                        // active and belongs to the same device.
                        if (current == null || !deviceIid.equals(current.device.securityDeviceId)
                                || !activity.currentState.active) {
                            return;
                        }
                        activity.currentState.device.lastEventTimestamp = timeStamp;
                        // Navigate unless the settings fragment is already displayed
                        if (activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ApSettingsFragment) {
                            return;
                        }
                        activity.navigateTo(R.id.item_device, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
