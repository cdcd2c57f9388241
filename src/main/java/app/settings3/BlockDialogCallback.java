/*
 * Removes from the AP every block-list entry whose MAC matches the device on the detail screen.
 * onClick collects the matching entries on the main thread and shows progress. It then starts one
 * worker thread that runs a DeleteBlockDeviceTask for each entry and waits on that entry's Done
 * latch before starting the next, so removals never overlap and each result is handled before the
 * following request goes out. After the last latch opens, progress is hidden on the UI thread.
 */
package app.settings3;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.ap.ui.ApState;
import app.elmelia.DeleteBlockDeviceTask;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;
import netutil.NavigationHelper;

/**
 * OK of the device detail's "unblock" dialog: every block-list entry of the device is removed
 * from the AP, one after the other on a worker thread (DeleteBlockDeviceCallback and
 * DeviceResultTask report each).
 */
public final class BlockDialogCallback implements DialogInterface.OnClickListener {
    public final DeviceDetailFragment owner;

    public BlockDialogCallback(DeviceDetailFragment owner) {
        this.owner = owner;
    }

    /** Closed once the result of a removal has been shown. */
    public static final class Done extends CountDownLatch {
        public Done() {
            // The count is one, so the first close releases the waiting worker and any later close
            // changes nothing.
            super(1);
        }

        public void close() {
            countDown();
        }
    }

    /** One entry being removed: the list it is in, the entry, and who asked. */
    public final class Removal {
        public final ArrayList items;
        public final SecurityBlockDevice item;
        /**
         * Lets whoever receives the Removal reach this callback, and through it the owner
         * fragment.
         */
        public final BlockDialogCallback listener = BlockDialogCallback.this;
        public final Done finished = new Done();

        public Removal(ArrayList items, SecurityBlockDevice item) {
            this.items = items;
            this.item = item;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = owner.getMainActivity();
        ApState state = owner.controller;
        // Without an activity or AP state the click does nothing, and no progress appears.
        if (activity == null || state == null) return;
        // The matches are copied into a new list so the worker walks its own list, not
        // state.blockDevices, which each Removal hands on with its entry.
        ArrayList<SecurityBlockDevice> entries = new ArrayList<>();
        for (Object entry : state.blockDevices) {
            SecurityBlockDevice blockDevice = (SecurityBlockDevice) entry;
            // Only the entry's MAC goes through normalizeMac; the device's MAC is compared as
            // stored.
            if (owner.device.deviceList.getDevicemacaddress().equals(NavigationHelper.normalizeMac(blockDevice.getMacAddress()))) {
                entries.add(blockDevice);
            }
        }
        owner.showProgress(false);
        new Thread(() -> {
            for (SecurityBlockDevice entry : entries) {
                Removal removal = new Removal(state.blockDevices, entry);
                // run is called directly on this worker thread, so the latch wait below starts
                // only once the task's run has returned.
                new DeleteBlockDeviceTask(state.device.apInfo, new DeleteBlockDeviceCallback(removal, activity), entry,
                        RalbeZoClient.getInstance(), state.macBytes, state.name, state.hostName).run();
                try {
                    removal.finished.await();
                } catch (InterruptedException e) {
                    // An interrupt ends the loop here, before the remaining entries and before
                    // hideProgress is posted.
                    return;
                }
            }
            activity.runOnUiThread(owner::hideProgress);
        }).start();
    }
}
