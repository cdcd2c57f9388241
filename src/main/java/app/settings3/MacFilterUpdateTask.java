/*
 * Sends the content-filter rule for one device to the access point, then updates the session's
 * cached filter list and the UI. The run method first fixes the client timeout from a LAN probe,
 * then compares the cached rule for the device's MAC with the rule built from the fragment's
 * checkboxes. Depending on the outcome, it issues a delete, update or add query. The result is
 * kept in a one-element array, posted to the UI thread for a title refresh or error message, and
 * the fragment is then told the update finished.
 */
package app.settings3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.ap.ui.ApState;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.database.DataBaseAP;
import app.elmelia.ConnectionManager;
import app.elmelia.DeviceLimits;

/**
 * {@link TrafficStatisticsFragment} のコンテンツフィルター設定を更新する
 */
public final class MacFilterUpdateTask implements Runnable {
    public final TrafficStatisticsFragment fragment;

    public MacFilterUpdateTask(TrafficStatisticsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A missing activity ends the task silently. In that case no result is shown and
        // onUpdateFinished is not called.
        MainActivity activity = fragment.getMainActivity();
        if (activity == null) {
            return;
        }

        RalbeZoClient client = RalbeZoClient.getInstance();
        DataBaseAP database = activity.apDatabase;
        ApState session = fragment.apSession;

        boolean requestError = false;
        // This starts as Success and is overwritten only by an actual query or by the setup-denied
        // path. When no request is sent, the task therefore reports success.
        final ConnectionManager.ConnectionResult[] result = new ConnectionManager.ConnectionResult[]{ConnectionManager.ConnectionResult.Success};

        boolean showLoading = false;
        // When the LAN probe succeeds, the connection monitor is started and queries use a 10-unit
        // timeout. The monitor is stopped later only if showLoading is set.
        if (DeviceLimits.probeLanAddress(activity, database, session.device, session)) {
            activity.connectionMonitor.start(fragment.apSession.device.guestIp);

            client.timeout = 10;

            showLoading = true;
        } else {
            // When the probe fails, the timeout is set to 0. The request is abandoned only if the
            // fragment also disallows setup.
            client.timeout = 0;
            if (!fragment.isSetupAllowed()) {
                requestError = true;
            }
        }


        if (!requestError) {

            SecurityContentFilterDeviceSetting deviceSetting = new SecurityContentFilterDeviceSetting();
            int[] rule = {0x0, 0x0, 0x0, 0x0};

            boolean foundInList = false;
            // The search stops at the first cached setting whose MAC equals the device MAC. It
            // keeps both that setting's rule and the object itself, so later steps can edit or
            // remove the cached entry.
            for (SecurityContentFilterDeviceSetting setting : fragment.apSession.contentFilterSettings) {
                if (setting.getMacAddress().equals(fragment.device.mac)) {
                    rule = setting.getRule();
                    TrafficStatisticsFragment.dumpRules(rule);
                    foundInList = true;
                    deviceSetting = setting;
                    break;
                }
            }


            int[] newRule = fragment.buildRules(fragment.items);
            TrafficStatisticsFragment.dumpRules(newRule);

            // All four words at -1 mean no category is restricted. For example, {-1,-1,-1,-1}
            // gives false and the filter is removed, while {-1,-1,0,-1} gives true.
            boolean ruleEnable = !(newRule[0] == -1 && newRule[1] == -1 && newRule[2] == -1 && newRule[3] == -1);

            // This chooses among three requests. A cached entry with no restrictions is deleted,
            // and a cached entry with a changed rule is updated. With no cached entry and some
            // restriction, one is added. A cached entry with an identical rule, or an absent entry
            // with no restrictions, sends nothing.
            if (foundInList) {
                if (!ruleEnable) {
                    List<String> macList = new ArrayList<>();
                    macList.add(fragment.device.mac);

                    boolean locked = fragment.apSession.locked;
                    fragment.getContext();
                    ApState apState = fragment.apSession;

                    ArrayList<SecurityContentFilterDeviceSetting> settings = new ArrayList<>();
                    for (String mac : macList) {
                        SecurityContentFilterDeviceSetting contentBlockData = new SecurityContentFilterDeviceSetting();
                        contentBlockData.setIPv4("");
                        contentBlockData.setMacAddress(mac);
                        // The delete request carries an all-zero rule and an empty IPv4 address.
                        // Only the MAC in the request identifies the entry.
                        contentBlockData.setRule(new int[]{0x0, 0x0, 0x0, 0x0});
                        settings.add(contentBlockData);
                    }

                    // When the session is locked, no query is sent and the result stays Success.
                    // The cached entry is still removed below.
                    if (!locked) {
                        // The endpoint's IP, port and MAC are taken from the access point info.
                        // The session name is sent as the user name and the bytes of the session
                        // hostName are sent as the password.
                        APInfo apInfo = apState.device.apInfo;
                        String userName = apState.name;
                        String password = apState.hostName;
                        ReentrantReadWriteLock.ReadLock lock = ConnectionManager.readLock;
                        RequestUtils.RequestTarget endpoint = RequestUtils.createRequester(apInfo);
                        ReplyAction action = new ReplyAction();
                        SecurityContentFilterDeviceSetting[] settingArray = new SecurityContentFilterDeviceSetting[settings.size()];
                        settings.toArray(settingArray);
                        int address = endpoint.ip;
                        int port = endpoint.port;
                        byte[] hardwareAddress = endpoint.mac;
                        byte[] passwordBytes = password.getBytes();
                        client.bufpkt.setTimeout(client.timeout);
                        String.format("%08X ", address);
                        // The raw code from the native query is mapped through Bufpkt2.ResultCode
                        // and then to a ConnectionResult that drives the UI message.
                        result[0] = ConnectionManager.toStatusCode(Bufpkt2.ResultCode.fromCode(client.bufpkt.queryRequestActionSecurityDeleteFilter(address, port,
                                apState.macBytes, hardwareAddress, userName, passwordBytes, settingArray, action)));
                        result[0].toString();
                    }

                    if (result[0] == ConnectionManager.ConnectionResult.Success) {
                        // On success the matching cached object is removed, so the list no longer
                        // holds a setting for this MAC.
                        fragment.apSession.contentFilterSettings.remove(deviceSetting);
                    } else {
                        result[0].toString();
                    }

                } else if (!Arrays.equals(rule, newRule)) {
                    List<String> macList = new ArrayList<>();
                    macList.add(fragment.device.mac);

                    boolean locked = fragment.apSession.locked;
                    fragment.getContext();
                    ApState apState = fragment.apSession;

                    ArrayList<SecurityContentFilterDeviceSetting> settings = new ArrayList<>();
                    Integer.toBinaryString(newRule[0]);
                    Integer.toBinaryString(newRule[1]);
                    Integer.toBinaryString(newRule[2]);
                    Integer.toBinaryString(newRule[3]);
                    String.format("updateContentFilter rule = %08X %08X %08X %08X", newRule[0], newRule[1], newRule[2], newRule[3]);
                    for (String mac : macList) {
                        SecurityContentFilterDeviceSetting contentBlockData = new SecurityContentFilterDeviceSetting();
                        contentBlockData.setIPv4("");
                        contentBlockData.setMacAddress(mac);
                        contentBlockData.setRule(newRule);
                        settings.add(contentBlockData);
                    }

                    if (!locked) {
                        APInfo apInfo = apState.device.apInfo;
                        String userName = apState.name;
                        String password = apState.hostName;
                        ReentrantReadWriteLock.ReadLock lock = ConnectionManager.readLock;
                        RequestUtils.RequestTarget endpoint = RequestUtils.createRequester(apInfo);
                        ReplyAction action = new ReplyAction();
                        SecurityContentFilterDeviceSetting[] settingArray = new SecurityContentFilterDeviceSetting[settings.size()];
                        settings.toArray(settingArray);
                        int address = endpoint.ip;
                        int port = endpoint.port;
                        byte[] hardwareAddress = endpoint.mac;
                        byte[] passwordBytes = password.getBytes();
                        client.bufpkt.setTimeout(client.timeout);
                        String.format("%08X ", address);
                        result[0] = ConnectionManager.toStatusCode(Bufpkt2.ResultCode.fromCode(client.bufpkt.queryRequestActionSecurityUpdateFilter(address, port,
                                apState.macBytes, hardwareAddress, userName, passwordBytes, settingArray, action)));
                        result[0].toString();
                    }

                    if (result[0] == ConnectionManager.ConnectionResult.Success) {
                        // On success deviceSetting is still the object from the session list, so
                        // setting its rule updates the cached entry in place.
                        deviceSetting.setRule(newRule);
                    } else {
                        result[0].toString();
                    }
                }
            } else if (ruleEnable) {
                List<String> macList = new ArrayList<>();
                macList.add(fragment.device.mac);

                boolean locked = fragment.apSession.locked;
                fragment.getContext();
                ApState apState = fragment.apSession;

                ArrayList<SecurityContentFilterDeviceSetting> settings = new ArrayList<>();

                for (String mac : macList) {
                    SecurityContentFilterDeviceSetting contentBlockData = new SecurityContentFilterDeviceSetting();
                    contentBlockData.setIPv4("");
                    contentBlockData.setMacAddress(mac);

                    // Each of the four rule words is copied into the array returned by getRule on
                    // a freshly created setting. This relies on that array already holding at
                    // least four elements.
                    contentBlockData.getRule()[0] = newRule[0];
                    contentBlockData.getRule()[1] = newRule[1];
                    contentBlockData.getRule()[2] = newRule[2];
                    contentBlockData.getRule()[3] = newRule[3];

                    settings.add(contentBlockData);
                }

                if (!locked) {
                    APInfo apInfo = apState.device.apInfo;
                    String userName = apState.name;
                    String password = apState.hostName;
                    ReentrantReadWriteLock.ReadLock lock = ConnectionManager.readLock;
                    RequestUtils.RequestTarget endpoint = RequestUtils.createRequester(apInfo);
                    ReplyAction action = new ReplyAction();
                    SecurityContentFilterDeviceSetting[] settingArray = new SecurityContentFilterDeviceSetting[settings.size()];
                    settings.toArray(settingArray);
                    int address = endpoint.ip;
                    int port = endpoint.port;
                    byte[] hardwareAddress = endpoint.mac;
                    byte[] passwordBytes = password.getBytes();
                    client.bufpkt.setTimeout(client.timeout);
                    String.format("%08X ", address);
                    result[0] = ConnectionManager.toStatusCode(Bufpkt2.ResultCode.fromCode(client.bufpkt.queryRequestActionSecurityAddFilter(address, port,
                            apState.macBytes, hardwareAddress, userName, passwordBytes, settingArray, action)));
                    result[0].toString();
                }

                // The cached entry is created only after a successful add. Unlike the request, it
                // also records the device's IP address from the device list.
                if (result[0] == ConnectionManager.ConnectionResult.Success) {
                    deviceSetting = new SecurityContentFilterDeviceSetting();
                    deviceSetting.setRule(newRule);

                    deviceSetting.setMacAddress(fragment.device.mac);
                    deviceSetting.setIPv4(fragment.device.deviceList.getDeviceipaddr());

                    fragment.apSession.contentFilterSettings.add(deviceSetting);
                } else {
                    result[0].toString();
                }

            }
        } else {
            // A disallowed setup is reported as a connection error. The 200 ms pause happens
            // before the UI is updated, and an interrupt during it is only printed.
            result[0] = ConnectionManager.ConnectionResult.Error_ralbezo_error_connect;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (showLoading) {
            activity.connectionMonitor.stop();
        }

        // Final copies are needed because the anonymous UI runnable can capture only effectively
        // final locals.
        final ConnectionManager.ConnectionResult finalResult = result[0];
        final boolean finalRequestError = requestError;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalResult == ConnectionManager.ConnectionResult.Success) {
                    fragment.updateMenuTitle();
                } else {
                    // Setup-denied failures show the blocklist-not-loaded dialog. Every other
                    // failure is converted to an error code and shown with showErrorMessage.
                    if (finalRequestError) {
                        fragment.showDialog(-1, fragment.getString(R.string.ids_blocked_item_names), fragment.getString(R.string.ids_blocklist_not_loaded), fragment.getString(R.string.ok));
                    } else {
                        fragment.showErrorMessage(ConnectionManager.toErrorCode(finalResult));
                    }
                }
            }
        });

        // This runs on the calling thread right after posting. When run executes off the UI
        // thread, onUpdateFinished can therefore run before the posted UI update.
        fragment.onUpdateFinished();
    }
}
