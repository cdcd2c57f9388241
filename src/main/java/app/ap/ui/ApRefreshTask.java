/*
 * Runs one discovery pass for the activity. A scan reports routers, and each MAC not yet in
 * activity.routers is added there, matched to or created in the AP database, and given a dirty
 * flag on its ApState. After the scan call returns, work posted to the UI thread turns on the
 * refresh indicator and redraws the views. On the AP list screen it then ends the scanning state
 * once no scan task or pending task remains.
 */
package app.ap.ui;

import android.os.AsyncTask;

import app.common.DeviceUtil;
import app.database.dao.AccessPoint;
import app.database.dao.DeviceInfoFactory;
import app.model.ModelGroups;
import app.settings3.ApScanFragment;

import net.fendarel.ApScanner;
import java.util.Iterator;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.database.DataBaseAP;

import device2.NetworkDevice;
import net.fendarel.RouterInfo;

public final class ApRefreshTask implements Runnable {
    public final MainActivity activity;

    public ApRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.scheduler.scan(null, null, new ApScanner.Listener() {
            public void onRouterDetected(RouterInfo router) {
                // Routers are matched by MAC string, so a router that is reported again is ignored
                // here.
                boolean exists = false;
                Iterator<NetworkDevice> it = ApRefreshTask.this.activity.routers.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().macAddress.getMacString().equals(router.macAddress.getMacString())) {
                        exists = true;
                        break;
                    }
                }
                router.macAddress.getMacString();
                if (!exists) {
                    ApRefreshTask.this.activity.routers.add(router);
                    final MainActivity activity = ApRefreshTask.this.activity;
                    DataBaseAP dbAccess = activity.apDatabase;
                    AccessPoint dataDevice;
                    // The lookup and any insert run while holding the activity's lock; a stored
                    // row with id 0 or less counts as absent, so a new one is created and
                    // registered.
                    synchronized (activity) {
                        AccessPoint dataDevice2 = dbAccess.getApDao().findApByMac(router.macAddress.getMacString());
                        if (dataDevice2 == null || dataDevice2.id <= 0) {
                            dataDevice2 = DeviceInfoFactory.create(dbAccess, router);
                            activity.register(dataDevice2);
                        }
                        dataDevice = dataDevice2;
                    }
                    DeviceUtil.getProductIconRes(dataDevice.apInfo.getProductName());
                    ApState apState = activity.getApState(dataDevice.mac);
                    String modelName = dataDevice.apInfo.getProductName();
                    boolean knownModel = ModelGroups.isModelGroup1(modelName) | ModelGroups.isModelGroup2(modelName) | ModelGroups.isModelGroup3(modelName);
                    // dirty is set when the product name is in any of model groups 1 to 4 and the
                    // device is not in wireless bridge mode; a group 2 model acting as a wireless
                    // bridge stays clean.
                    apState.dirty = (ModelGroups.isModelGroup4(modelName) | knownModel) && dataDevice.apInfo.getDeviceMode() != APInfo.DeviceMode.WIRELESS_BRIDGE;
                }
            }
        }, 10, 1000);
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MainActivity.setRefreshing(ApRefreshTask.this.activity, true);
                final MainActivity activity = ApRefreshTask.this.activity;
                activity.refreshViews();
                // Only the AP list screen with an ApScanFragment showing is wrapped up here.
                if (activity.currentScreen == MainActivity.ListScreen.AP_list && (activity.currentFragment instanceof ApScanFragment)) {
                    // While the scan task is still running or tasks are pending, the screen is
                    // left in its scanning state.
                    if (activity.scanTask != null && activity.scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                        return;
                    }
                    if (activity.pendingTasks > 0) {
                        return;
                    }
                    ApScanFragment scanFragment = (ApScanFragment) activity.currentFragment;
                    // Scanning and busy flags are cleared, state is reset, the no-device alert is
                    // shown, and the activity's own intent is handled again.
                    scanFragment.setScanningState(false);
                    scanFragment.setAdapterBusy(false);
                    activity.resetState();
                    scanFragment.showNoDeviceAlert();
                    activity.handleIntent(activity.getIntent());
                }
            }
        });
    }
}
