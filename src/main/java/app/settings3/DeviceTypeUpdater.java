/*
 * Sends a device-type change for the shown device to the AP and applies it locally when the AP
 * accepts it. It runs on a worker thread started by onCategorySelected. It first probes the AP on
 * the LAN: a successful probe starts the connection monitor with a timeout of 10, while a failed
 * one sets 0 and skips the request when setup is not allowed. When both the transport and the
 * reply status succeed, it stores the new type, updates the kids timer icon and the category row
 * text, and posts UiRefreshTask; otherwise it shows an alert. It always ends with
 * onUpdateFinished.
 */
package app.settings3;

import android.content.Context;

import java.util.Objects;

import app.ap.ui.ApState;
import app.ap.ui.DeviceListAdapter2;
import app.common.ChildTimerManager;
import app.common.DeviceInfo;
import app.common.DeviceUtil;
import app.common.ViewUtil;
import app.database.dao.DataDevice;
import app.elmelia.DeviceLimits;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.RequestSender;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.DevctlDevice;
import jp.belviren.ralbezo.JNIInterface.DeviceList.EDeviceTypeJNI;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;
import netutil.NavigationHelper;

public final class DeviceTypeUpdater implements Runnable{

    /**
     * The fragment whose device, state and row list are read and changed, and the type chosen in
     * the dialog.
     */
    public final DeviceDetailFragment fragment; public final EDeviceTypeJNI type;
    public DeviceTypeUpdater(DeviceDetailFragment fragment ,  EDeviceTypeJNI type)
    {
        this.fragment  = fragment; this.type = type;

    }

    @Override
    public final void run() {
        DeviceDetailFragment r = fragment;
        ApState controller = r.getDeviceState();
        APInfo apInfo =controller.device.apInfo;
        String mac =r.device.mac;
        EDeviceTypeJNI type = DeviceTypeUpdater.this.type;
        // Numeric type code, which the request below narrows to a char.
        int _deviceType= type.toInteger(); //device type

        RequestUtils.RequestTarget requester =
                RequestUtils.createRequester(apInfo);
        ApState controller2 = r.getDeviceState();
        MainActivity mainActivity2 = r.getMainActivity();
        Bufpkt2.ResultCode successCode = Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS;
        ReplyAction.ActionStatus actionSuccessStatus = ReplyAction.ActionStatus.ActionSuccessful;
        boolean result = false;
        boolean connected = true;
        RequestSender client = RalbeZoClient.getInstance();
        // result records that the monitor was started, so that it is stopped after the request.
        if (DeviceLimits.probeLanAddress(mainActivity2, mainActivity2.apDatabase, controller2.device, controller2)) {
                    mainActivity2.connectionMonitor.start(controller2.device.index);
                    client.timeout = 10;
                    result = true;
                }
        else
        {
            client.timeout = 0;
            // An unreachable AP still gets the request when setup is allowed.
            if (!r.isSetupAllowed())
            {
                connected = false;
            }
        }

        // err starts as a connect error and actionStatus as success. When connected, the request
        // overwrites err, and the reply status is read only after a successful transport; for
        // example, a transport success with a failing reply status leads to the error alert.
        Bufpkt2.ResultCode err = Bufpkt2.ResultCode.BUFPKT2_ERROR_CONNECT;
        ReplyAction.ActionStatus actionStatus = actionSuccessStatus;
        if (connected) {
            ReplyAction replyAction = new ReplyAction();
            int targetAddr = requester.ip;
            int targetPort = requester.port;
            byte[] authAddr = requester.mac;
            String name = controller2.name;
            byte[] hostName = controller2.hostName.getBytes();
            byte[] macBytes = NavigationHelper.macStringToBytes(mac);
            client.bufpkt.setTimeout(client.timeout);
            String.format("%08X ", targetAddr);
            err = Bufpkt2.ResultCode.fromCode(client.bufpkt.queryRequestActionConfigureDevicetype(
                    targetAddr, targetPort,
                    controller2.macBytes, authAddr,
                    name, hostName,
                    macBytes, (char) _deviceType, replyAction));
            if (result) {
                        mainActivity2.connectionMonitor.stop();
                    }
            Objects.toString(err);
            if (err == successCode) {
                Objects.toString(replyAction.getReplyActionStatus());
                replyAction.toString();
                actionStatus = replyAction.getReplyActionStatus();
            }
        }

        // Three outcomes. No request sent gives the communication failure dialog, full success
        // applies the change, and anything else shows an error text built from err and the status.
        if (!connected) {
                r.showDialog((int) -1, r.getString(R.string.title_alert),
                        r.getString(R.string.message_communication_failed),
                        r.getString(R.string.dialog_ok));
            } else if (err == successCode && actionStatus == actionSuccessStatus) {
                    // The new type is written to the device and saved to the station table of the
                    // AP's database before the UI is touched.
                    r.device.deviceList.setDevicetype(
                            DeviceTypeUpdater.this.type.toInteger());
                    MainActivity mainActivity = r.getMainActivity();
                    mainActivity.getDeviceDatabase(controller.device.mac)
                            .getStationDao().update(r.device);
                    DataDevice device = r.device;
                    int iconImage = DevctlDevice.ConvertIcomImageIntFromEDeviceTypeJNI(
                            DeviceTypeUpdater.this.type, true);
                    ChildTimerManager kidsTimers = controller.kidsTimers;
                    DeviceInfo info = kidsTimers.findDevice(device.mac);
                    // A device with no timer entry gets one flagged needset, and a copy of it goes
                    // into the timer list.
                    if (info == null) {
                        info = new DeviceInfo(device.deviceList);
                        info.setNeedset(true);
                        kidsTimers.devices.add(new DeviceInfo(info));
                    }
                    info.setDevctlIconImage(iconImage);
                    ((DeviceListAdapter2.ListItem) r.items.get(r.categoryRow))
                            .value = r.getString(
                            DeviceUtil.getDeviceTypeLabelRes(DeviceTypeUpdater.this.type));
                    // The category row value was changed here on the worker thread. Redrawing it
                    // is posted to the UI thread.
                    mainActivity.runOnUiThread(new UiRefreshTask(this));
            } else {
                    Context ctx = r.getContext();
                    if (ctx != null) {
                        r.showSimpleAlert(r.getString(R.string.title_error),
                                ViewUtil.getActionErrorText(ctx, err, actionStatus, (String) null));
                    }
            }
        // Runs on every path, so the progress shown by onCategorySelected is always hidden.
        DeviceTypeUpdater.this.fragment.onUpdateFinished();
        }
    }
