/*
 * On OK, picks the AP's UPnP block entries whose MAC matches the detail's device and removes them
 * one at a time on a worker thread. Each removal gets a Removal holding the shared list, the entry
 * and a Done. The worker runs the delete task inline and then awaits that Done before the next
 * entry, so at most one request is in flight. Progress is shown before the thread starts and
 * hidden on the UI thread after the last entry.
 */
package app.settings3;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.ap.ui.ApState;
import app.elmelia.DeleteUPnPBlockDeviceTask;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;
import netutil.NavigationHelper;

/**
 * OK of the device detail's UPnP firewall dialog: the device's UPnP block entries are removed
 * from the AP one after the other (DeleteUPnPBlockDeviceCallback and RemoveAndRefreshTask report
 * each).
 */
public final class UpnpDialogCallback implements DialogInterface.OnClickListener {
    public final DeviceDetailFragment owner;

    public UpnpDialogCallback(DeviceDetailFragment owner) {
        this.owner = owner;
    }

    /** One entry being removed: the list it is in, the entry, and who asked. */
    public final class Removal {
        public final ArrayList items;
        public final SecurityUPnPBlockDevice item;
        public final UpnpDialogCallback listener = UpnpDialogCallback.this;
        public final BlockDialogCallback.Done finished = new BlockDialogCallback.Done();

        public Removal(ArrayList items, SecurityUPnPBlockDevice item) {
            this.items = items;
            this.item = item;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = owner.getMainActivity();
        ApState state = owner.controller;
        if (activity == null || state == null) return;
        // Matches are copied out on the UI thread; the worker loops over this copy, not over the
        // shared list.
        ArrayList<SecurityUPnPBlockDevice> entries = new ArrayList<>();
        for (Object entry : state.upnpBlockDevices) {
            SecurityUPnPBlockDevice upnpDevice = (SecurityUPnPBlockDevice) entry;
            if (owner.device.deviceList.getDevicemacaddress().equals(NavigationHelper.normalizeMac(upnpDevice.getMacAddress()))) {
                entries.add(upnpDevice);
            }
        }
        owner.showProgress(false);
        new Thread(() -> {
            for (SecurityUPnPBlockDevice entry : entries) {
                Removal removal = new Removal(state.upnpBlockDevices, entry);
                new DeleteUPnPBlockDeviceTask(state.device.apInfo, new DeleteUPnPBlockDeviceCallback(removal, activity), entry,
                        RalbeZoClient.getInstance(), state.macBytes, state.name, state.hostName).run();
                try {
                    removal.finished.await();
                } catch (InterruptedException e) {
                    // An interrupt ends the loop at once, before the remaining entries are sent.
                    return;
                }
            }
            // Also reached straight away when nothing matched, so the progress only flashes.
            activity.runOnUiThread(owner::hideProgress);
        }).start();
    }
}
