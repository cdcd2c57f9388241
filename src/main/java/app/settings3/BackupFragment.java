/*
 * Opens one AP, identified by the AccessPoint passed through onNotify or by the activity's current
 * state. It binds the AP to the per-AP ApState held by MainActivity, which carries the login,
 * loaded flag, MAC bytes and indicator shared with the AP's other screens. On each resume where
 * the state is not yet loaded, it chains these steps: startLogin, proceedWithLogin,
 * ApInfoCallback3, loginCallback, onLoginFinished. On success, onAccessPointReady rebuilds the
 * rows, and a StationListTask fills the device list shown in item_device. buildItems records which
 * rows are SSIDs and which is the security row; the list's click listener relies on that mapping.
 */
package app.settings3;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ap.ui.ApState;
import app.ap.ui.DeviceListAdapter2;
import app.ap.ui.UniqueIdStore;
import app.common.DeviceTask;
import app.common.DeviceUtil;
import app.database.dao.AccessPoint;
import app.dialog.ButtonDialogFragment;
import app.restore.wizard.LaunchClickListener;
import app.restore.wizard.MultiActionClickListener;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.ApDeviceResultCallback;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.StationListTask;
import jp.belviren.stationradar.fwupdatewizard.FwUpdateLauncher;

/**
 * AP-detail screen (MainActivity.ListScreen.APDetail), the device tab of an open AP. It logs in
 * to the AP with the stored or entered admin login, reads the AP again (ApInfoCallback3) and its
 * data with the login, and shows the AP's rows, its firmware note and the links to the AP's web
 * settings page, IP address settings and backup; the devices of the AP are shown below
 * (DeviceListFragment in the view item_device).
 */
public class BackupFragment extends ApSettingsFragment2 {

    /** Why the screen was opened: by a tap, or from a security or new-firmware notification. */
    public enum OpenReason {
        Normal,
        Security,
        FwUpdate
    }

    /** What the web-UI task (DeviceTask mode 0) does once the AP answers over HTTP. */
    public enum ConnectState {
        WebUi,
        LegacyDevice
    }

    /** The screen as held by its dialog listeners and posted work. */
    public static final class FragmentHolder {
        public final BackupFragment fragment;

        public FragmentHolder(BackupFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Position (1..5) of each APInfo.DeviceMode in DeviceTask's switch over the mode, by the mode's
     * ordinal: routers 1 and 2, access points 3 and 4, the wireless bridge 5, others 0.
     */
    public static final class DeviceModeSwitch {
        /**
         * Indexed by ordinal and sized from values(), so every mode has a slot; modes not set
         * below, such as ETHERNET_CONVERTER, keep Java's default 0.
         */
        public static final int[] modeTypes = new int[APInfo.DeviceMode.values().length];

        static {
            modeTypes[APInfo.DeviceMode.ROUTER.ordinal()] = 1;
            modeTypes[APInfo.DeviceMode.AUTO_ROUTER.ordinal()] = 2;
            modeTypes[APInfo.DeviceMode.BRIDGE.ordinal()] = 3;
            modeTypes[APInfo.DeviceMode.AUTO_BRIDGE.ordinal()] = 4;
            modeTypes[APInfo.DeviceMode.WIRELESS_BRIDGE.ordinal()] = 5;
        }
    }

    /**
     * The admin login of the AP: user name, password and whether to save them. Its buttons are
     * ConfirmClickListener and DismissOnCancelListener of the owner.
     */
    public static final class LoginDialog extends DialogFragment {
        /**
         * showLoginDialog sets this before showing the dialog. When it is null, the fields are
         * left empty and onStart dismisses the dialog.
         */
        public BackupFragment owner;
        public EditText nameEdit;
        public EditText passwordEdit;
        public CheckBox saveCheck;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_ap_login, null);
            nameEdit = view.findViewById(R.id.login_user_name);
            passwordEdit = view.findViewById(R.id.login_password);
            saveCheck = view.findViewById(R.id.login_save_password);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.login);
            builder.setView(view);
            // With a null listener, AlertDialog would close on any press; onStart replaces both
            // button listeners.
            builder.setPositiveButton(R.string.login, null);
            builder.setNegativeButton(R.string.dialog_cancel, null);
            if (owner != null) {
                nameEdit.setText(owner.apState.name);
                // The password field is filled from apState.hostName, which is where startLogin
                // keeps the password.
                passwordEdit.setText(owner.apState.hostName);
                saveCheck.setChecked(owner.accessPoint.isSavePassword);
            }
            return builder.create();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Set here so that a refused input (an empty user name) keeps the dialog open.
            AlertDialog dialog = (AlertDialog) getDialog();
            if (owner == null || dialog == null) {
                // State loss is allowed because onStart may run after the activity has saved its
                // state.
                dismissAllowingStateLoss();
                return;
            }
            MainActivity activity = owner.getMainActivity();
            // A new ConfirmClickListener is made on each press, with the owner's current activity.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    v -> new ConfirmClickListener(owner, activity).onClick(dialog, AlertDialog.BUTTON_POSITIVE));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                    v -> new DismissOnCancelListener(owner).onCancel(dialog));
        }

        @Override
        public void onCancel(android.content.DialogInterface dialog) {
            // Back or an outside tap goes through the same DismissOnCancelListener as the negative
            // button.
            super.onCancel(dialog);
            if (owner != null) {
                new DismissOnCancelListener(owner).onCancel(dialog);
            }
        }
    }

    /**
     * Null before onCreateView runs; the update methods check it and do nothing without a view.
     */
    public View rootView;
    /** The scrolling part above the firmware note; it takes the top and side insets. */
    public View container;
    public DeviceListAdapter2 adapter;
    /**
     * Normally the same object as apState.device, so changes made here reach the AP's other
     * screens.
     */
    public AccessPoint accessPoint;
    /**
     * Shared per AP through MainActivity.getApState and outlives this screen. Its loaded flag
     * decides whether onResume logs in again.
     */
    public ApState apState;
    /**
     * FwUpdate is consumed once: after the first successful login, it starts the firmware check
     * and goes back to Normal.
     */
    public OpenReason openReason = OpenReason.Normal;
    /**
     * Kept so that showLoginDialog never stacks a second dialog on one that is still added.
     */
    public LoginDialog loginDialog;
    /** The login dialog's "save the password" choice, applied once the login has succeeded. */
    public boolean rememberInput;
    /** What DeviceTask does when the AP answers; null while no web-UI task runs. */
    public ConnectState connectState;
    /** Row of the device-control state in adapter.items, or -1. */
    public int securityRow = -1;
    /** The Wi-Fi entry of each SSID row in adapter.items, by row. */
    public final Map<Integer, Wlinfo> ssidRows = new HashMap<>();
    /**
     * The device list in item_device sets the title and bottom items of its own screen as its view
     * is made; this screen's title and both items come back after it.
     */
    public final FragmentManager.FragmentLifecycleCallbacks deviceListChrome = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            MainActivity activity = getMainActivity();
            // Reacts only to the fragment in item_device. Because the callback was registered
            // non-recursively, it sees only fragments of the activity's own manager.
            if (activity == null || f.getId() != R.id.item_device) return;
            activity.setToolbarTitle(getString(R.string.detail_ap_title));
            activity.setMenuItemVisible(R.id.item_ap_settings, true);
        }
    };

    /**
     * Progress and result of the reload of the AP's data with the admin login (sent by
     * ApInfoCallback3 through MainActivity.sendSettings); called on a worker thread.
     */
    public final MainActivity.ActivityCallback loginCallback = new MainActivity.ActivityCallback() {
        @Override
        public void onProgress(int progress) {
            // Forwards the reload's progress to the AP's shared indicator.
            apState.indicator.setActivated(progress);
        }

        @Override
        public void onFinished(Bufpkt2.ResultCode resultCode) {
            MainActivity activity = getMainActivity();
            if (activity != null) {
                // Posted to the UI thread because onFinished runs on a worker thread. If the
                // screen has no activity by then, the result is dropped.
                activity.runOnUiThread(() -> onLoginFinished(resultCode));
            }
        }
    };

    @Override
    public void onNotify(Object... info) {
        // A null call keeps the current arguments; any other call replaces them all, and a later
        // argument of the same type wins.
        if (info == null) return;
        Bundle args = new Bundle();
        for (Object arg : info) {
            if (arg instanceof AccessPoint) {
                args.putSerializable("ARG_DATA_AP", (AccessPoint) arg);
            } else if (arg instanceof OpenReason) {
                args.putSerializable("ARG_OPEN_REASON", (OpenReason) arg);
                // A security notification opens the AP's security state once (SetupViewsRunnable).
                args.putBoolean("ARG_SHOW_SECURITY", arg == OpenReason.Security);
            }
        }
        setArguments(args);
    }

    @Override
    public String getPageId() {
        return "8100-0000";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        MainActivity activity = getMainActivity();
        // Returns no view when there is no activity or no AP, so nothing below runs and the fields
        // stay null.
        if (activity == null) return null;

        Bundle args = getArguments();
        // The AP comes from the arguments first. When they name none, the activity's current state
        // supplies it; for example, when the screen is recreated without arguments.
        AccessPoint ap = args == null ? null : (AccessPoint) args.getSerializable("ARG_DATA_AP");
        if (ap == null && activity.currentState != null) {
            ap = activity.currentState.device;
        }
        if (ap == null) return null;
        OpenReason reason = args == null ? null : (OpenReason) args.getSerializable("ARG_OPEN_REASON");
        // A missing reason is treated as a tap.
        openReason = reason == null ? OpenReason.Normal : reason;

        // Looks up the per-AP state by MAC. Setting it as the current state and device ID makes
        // the screens opened from here work on this AP.
        apState = activity.getApState(ap.mac);
        // The state keeps the AP's record that the other screens of this AP update.
        accessPoint = apState.device != null && apState.device.mac.equals(ap.mac) ? apState.device : ap;
        apState.device = accessPoint;
        activity.currentState = apState;
        activity.setCurrentDeviceId(accessPoint.securityDeviceId);

        rootView = inflater.inflate(R.layout.fragment_ap_detail, parent, false);
        container = rootView.findViewById(R.id.ap_detail_container);
        activity.setToolbarTitle(getString(R.string.detail_ap_title));
        activity.setBackButtonVisible(true);
        // Registered once per view and unregistered in onDestroyView, so the callback never fires
        // twice.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(deviceListChrome, false);

        RecyclerView list = rootView.findViewById(R.id.ap_detail_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DeviceListAdapter2(activity);
        // Both checks run on every tap. They never match the same row, because buildItems puts the
        // security row after all SSID rows and securityRow is -1 when there is none.
        adapter.itemClickListener = position -> {
            // Paired with this app, the row offers to release the pairing; else it opens the notices.
            if (position == securityRow && accessPoint.isSecurityPaired) {
                showReleasePairingDialog();
            } else if (position == securityRow) {
                openScreen(MainActivity.ListScreen.APSecurity, MainActivity.Direction.LEFT);
            }
            if (ssidRows.containsKey(position)) {
                // Passes a one-element list holding the tapped row's Wi-Fi entry, along with the
                // product name and MAC.
                openScreen(MainActivity.ListScreen.ShareWifi, MainActivity.Direction.LEFT,
                        new ArrayList<>(Collections.singletonList(ssidRows.get(position))), accessPoint.apInfo.getProductName(), accessPoint.mac);
            }
        };
        list.setAdapter(adapter);

        rootView.findViewById(R.id.button_fw_update).setOnClickListener(v -> startFirmwareCheck());
        rootView.findViewById(R.id.button_web_settings).setOnClickListener(v -> openWebSettings());
        rootView.findViewById(R.id.button_backup).setOnClickListener(v -> showBackupDialog());
        ((Button) rootView.findViewById(R.id.button_ap_ip_setting)).setOnClickListener(
                v -> showTroubleshootGuide(DeviceUtil.buildDeviceStatus(accessPoint), true, MainActivity.ListScreen.APDetail));

        // Posted, so the setup runs after the view is attached.
        rootView.post(new SetupViewsRunnable(new FragmentHolder(this), activity));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = getMainActivity();
        if (activity == null || accessPoint == null) return;
        // Runs on every resume, so the views catch up with changes made on the AP's other screens.
        rootView.post(new UpdateViewsRunnable(new FragmentHolder(this), activity));
        // A successful login sets loaded, so returning to this screen does not log in again unless
        // onActivityResult or a failure has cleared it.
        if (!apState.loaded) {
            startLogin();
        }
    }

    @Override
    public void onDestroyView() {
        // The device list sits in this screen's view; it goes with it.
        MainActivity activity = getMainActivity();
        if (activity != null) activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(deviceListChrome);
        // A finishing activity takes its fragments with it. Otherwise the child is removed while
        // state loss is allowed, since this may run after the state has been saved.
        if (activity != null && !activity.isFinishing()) {
            Fragment child = activity.getSupportFragmentManager().findFragmentById(R.id.item_device);
            if (child != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(child).commitAllowingStateLoss();
            }
        }
        super.onDestroyView();
    }

    @Override
    public boolean isSecondaryScreen() {
        MainActivity activity = getMainActivity();
        if (activity == null) return false;
        // An AP that is not stored keeps no login.
        if (!accessPoint.isRegistered()) {
            // Clears the session login as well as the loaded flag, so the next visit asks again
            // instead of reusing it.
            apState.loaded = false;
            apState.name = "";
            apState.hostName = "";
        }
        activity.setToolbarVisible(false, false);
        activity.pendingData = null;
        // The AP list opens sliding down and deferred, with no arguments, after the toolbar is
        // hidden and the pending data is cleared.
        openScreenDeferred(MainActivity.ListScreen.AP_list, MainActivity.Direction.DOWN, true, (Object[]) null);
        return true;
    }

    // ---- login and loading ----

    /**
     * Logs in with the saved login, or with the one entered before in this session; asks for it
     * when there is none.
     */
    public final void startLogin() {
        // A saved login needs the save flag and a non-empty password. For example, a save flag
        // with an empty password falls through to the session login or to the dialog.
        if (accessPoint.isSavePassword && accessPoint.password != null && !accessPoint.password.isEmpty()) {
            apState.name = accessPoint.userId == null ? "" : accessPoint.userId;
            apState.hostName = accessPoint.password;
            // The login came from storage, so onLoginFinished keeps isSavePassword set.
            rememberInput = true;
            showProgress(true);
            proceedWithLogin();
        } else if (!apState.name.isEmpty() && !apState.hostName.isEmpty()) {
            showProgress(true);
            proceedWithLogin();
        } else {
            showLoginDialog();
        }
    }

    public final void showLoginDialog() {
        // Does nothing when the screen is detached or a login dialog is already showing, so
        // repeated failed logins do not stack dialogs.
        if (!isAdded() || (loginDialog != null && loginDialog.isAdded())) return;
        loginDialog = new LoginDialog();
        loginDialog.owner = this;
        loginDialog.show(getParentFragmentManager(), "dialogLogin");
    }

    /**
     * Reads the AP again over TCP; ApInfoCallback3 then reloads its data with apState's login.
     * The caller shows the progress (the login dialog's button does so itself).
     */
    public final void proceedWithLogin() {
        MainActivity activity = getMainActivity();
        if (activity == null) return;
        // When setup is not allowed, the connect error is shown and no request is sent.
        if (!isSetupAllowed()) {
            showErrorMessage(Bufpkt2.ResultCode.BUFPKT2_ERROR_CONNECT);
            return;
        }
        // The links stay disabled until onAccessPointReady or a failed login calls
        // setLoading(false).
        setLoading(true);
        // The AP is read again with this device's unique ID. ApInfoCallback3 is built with false,
        // unlike the settings refresh, which may pass true.
        RalbeZoClient.getInstance().discoverAsync(accessPoint.apInfo, UniqueIdStore.getUniqueId(activity),
                new ApInfoCallback3(this, false, activity));
    }

    /**
     * End of the reload with the login: the AP row of the list shows the result, a wrong login
     * asks for it again.
     */
    public final void onLoginFinished(Bufpkt2.ResultCode resultCode) {
        MainActivity activity = getMainActivity();
        hideProgress();
        if (activity == null) return;
        // Runs on success and on failure alike, so each result is counted and marks the record
        // ready.
        accessPoint.responseCount++;
        accessPoint.apiSupported = true;
        accessPoint.ready = true;
        accessPoint.credential = apState.name;
        accessPoint.sessionInfo = apState.macBytes;
        // Success is stored as 0 and any other result as its code; getStatusText shows an error
        // text whenever this is non-zero.
        accessPoint.errorCode = resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS ? 0 : resultCode.code;
        if (resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            apState.loaded = true;
            accessPoint.isLoggedInOnce = true;
            // Only a chosen save writes the login into the record. When it is not chosen, the old
            // userId and password stay, but isSavePassword becomes false, so startLogin stops
            // using them.
            if (rememberInput) {
                accessPoint.userId = apState.name;
                accessPoint.password = apState.hostName;
            }
            accessPoint.isSavePassword = rememberInput;
            activity.apDatabase.getApDao().update(accessPoint);
            onAccessPointReady(accessPoint);
            // The AP's hosts and Wi-Fi clients go into its device database, then the list shows them.
            ArrayList stations = new ArrayList();
            ArrayList devices = new ArrayList();
            // The password is sent as bytes in the platform's default charset.
            new Thread(new StationListTask(RalbeZoClient.getInstance(), accessPoint.apInfo, apState.macBytes, apState.name,
                    apState.hostName.getBytes(), stations, devices, new ApDeviceResultCallback(activity, accessPoint.apInfo,
                    stations, devices, (code, data) -> activity.runOnUiThread(this::showDevices)))).start();
            if (openReason == OpenReason.FwUpdate) {
                openReason = OpenReason.Normal;
                startFirmwareCheck();
            }
        } else {
            // The failure is saved too, so the stored record shows the error.
            apState.loaded = false;
            activity.apDatabase.getApDao().update(accessPoint);
            setLoading(false);
            showErrorMessage(resultCode);
            // Only a wrong password or a refused login asks for the login again; any other error
            // only shows its message.
            if (resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_PASSWORD || resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_LOGIN) {
                showLoginDialog();
            }
        }
    }

    /**
     * The AP's data is there: the rows and the chrome show it.
     */
    public final void onAccessPointReady(AccessPoint device) {
        MainActivity activity = getMainActivity();
        // A result that arrives after the view is gone changes nothing, not even the stored
        // device.
        if (activity == null || rootView == null) return;
        accessPoint = device;
        apState.device = device;
        // buildItems also rebuilds ssidRows and securityRow, so the click mapping matches the new
        // rows.
        adapter.items = buildItems(activity, device);
        adapter.refresh();
        setLoading(false);
        refreshViews();
        rootView.post(new UpdateViewsRunnable(new FragmentHolder(this), activity));
    }

    /** While loading, the links to the AP wait. */
    public final void setLoading(boolean loading) {
        if (rootView == null) return;
        rootView.findViewById(R.id.button_web_settings).setEnabled(!loading);
        // Backup also needs a completed login; for example, when not loading but not loaded, the
        // web and IP links are enabled and backup stays disabled.
        rootView.findViewById(R.id.button_backup).setEnabled(!loading && apState.loaded);
        rootView.findViewById(R.id.button_ap_ip_setting).setEnabled(!loading);
    }

    /** Shows the firmware note when the AP reports newer firmware (flag 0x10). */
    public final void refreshViews() {
        if (rootView == null || accessPoint.apInfo == null) return;
        // For example, flags 0x13 have the bit set and show the button, while 0x03 hide it.
        boolean updateAvailable = (accessPoint.apInfo.getFlagsstatus() & 0x10L) != 0L;
        rootView.findViewById(R.id.button_fw_update).setVisibility(updateAvailable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void reloadMainView() {
        super.reloadMainView();
        refreshViews();
    }

    /** The content of the view item_device: the devices of this AP. */
    public final Fragment createFragment() {
        // A new instance each time, so showDevices always replaces the old list with one read from
        // the database.
        return new DeviceListFragment();
    }

    /** The devices of this AP as its device database now holds them. */
    public final void showDevices() {
        MainActivity activity = getMainActivity();
        // Only while resumed; devices that arrive after the screen is left are not shown.
        if (activity != null && isResumed()) activity.showFragment(R.id.item_device, createFragment());
    }

    /** Name and model of the AP with this MAC, for the title row. */
    public final String summaryFor(String mac) {
        MainActivity activity = getMainActivity();
        // The stored record comes first, then this screen's AP. For example, the name "Office"
        // with product "X" gives "Office (X)", and with no name just "X".
        AccessPoint ap = activity == null ? null : activity.apDatabase.getApDao().findApByMac(mac);
        if (ap == null) ap = accessPoint;
        String product = ap.apInfo == null ? "" : ap.apInfo.getProductName();
        if (ap.userDefinedName == null || ap.userDefinedName.isEmpty()) {
            return product;
        }
        return ap.userDefinedName + " (" + product + ")";
    }

    /** Mode and address of the AP, or why it cannot be read. */
    public final String getStatusText() {
        if (accessPoint.apInfo == null) return "";
        if (accessPoint.errorCode != 0) {
            return getString(R.string.bufpkt2_error_common_geterror);
        }
        // Mode name, two spaces, then the LAN address.
        return getString(R.string.ap_scan_device_mode, modeName(accessPoint.apInfo.getDeviceMode()))
                + "  " + accessPoint.apInfo.getLANipaddr_getHostAddress();
    }

    private String modeName(APInfo.DeviceMode mode) {
        switch (mode) {
            case ROUTER:
                return getString(R.string.common_device_mode_router);
            case AUTO_ROUTER:
                return getString(R.string.common_device_mode_auto_router);
            case BRIDGE:
                return getString(R.string.common_device_mode_bridge);
            case AUTO_BRIDGE:
                return getString(R.string.common_device_mode_auto_bridge);
            case WIRELESS_BRIDGE:
                return getString(R.string.common_device_mode_wireless_bridge);
            case ETHERNET_CONVERTER:
                return getString(R.string.common_device_mode_ethernet_converter);
            default:
                return getString(R.string.common_device_mode_not_a_nas);
        }
    }

    /**
     * The AP's rows: what the AP reports about itself, its Wi-Fi and, for an AP with the security
     * service, the state of its pairing.
     */
    public final List<DeviceListAdapter2.ListItem> buildItems(MainActivity activity, AccessPoint ap) {
        ArrayList<DeviceListAdapter2.ListItem> items = new ArrayList<>();
        // Cleared before any early return, so an AP without apInfo leaves no stale SSID rows.
        ssidRows.clear();
        APInfo info = ap.apInfo;
        if (activity == null || info == null) return items;
        // Row indexes follow from the order: header 0, product to internet 1 to 5, the Wi-Fi
        // header 6, then the first shown SSID at 7.
        items.add(new DeviceListAdapter2.ListItem(getString(R.string.detail_ap_title), "",
                DeviceListAdapter2.ListItem.ItemKind.header, false, false, -1));
        items.add(row(getString(R.string.ap_detail_product), info.getProductName()));
        items.add(row(getString(R.string.ap_detail_firmware), info.getFwVersion()));
        items.add(row(getString(R.string.dev_info_item_ip), info.getLANipaddr_getHostAddress()));
        items.add(row(getString(R.string.dev_info_item_mac), ap.mac));
        items.add(row(getString(R.string.ap_detail_internet), getString(
                info.getInternetStatus() == APInfo.InternetStatus.CONNECTED ? R.string.ap_detail_internet_connected
                        : info.getInternetStatus() == APInfo.InternetStatus.DISCONNECTED ? R.string.cannot_access_internet
                        : R.string.ap_detail_internet_unknown)));

        List<Wlinfo> wlinfos = info.getWlinfos();
        if (wlinfos != null && !wlinfos.isEmpty()) {
            items.add(new DeviceListAdapter2.ListItem(getString(R.string.ap_info_dev_detail_caption_wifi_header), "",
                    DeviceListAdapter2.ListItem.ItemKind.header, false, false, -1));
            // Computed once for all rows; it decides whether the band labels separate the two 5
            // GHz radios.
            boolean dualBand = hasSplitFiveGhzRadios(info);
            for (Wlinfo wl : wlinfos) {
                // An SSID-less entry gets no row and no index, so later SSIDs move up.
                if (wl.getSsid() == null || wl.getSsid().isEmpty()) continue;
                String band = DeviceUtil.getChannelBandLabel(activity, wl.getChannel(), dualBand);
                items.add(row(getString(R.string.SSID) + " (" + band + ")", wl.getSsid()));
                items.get(items.size() - 1).clickable = true;
                // Keyed by the row's index in items, the position the click listener receives.
                ssidRows.put(items.size() - 1, wl);
            }
        }

        // Stays -1 when the AP has no security service, so no position matches it.
        securityRow = -1;
        if (ap.isSecuritySupported()) {
            items.add(new DeviceListAdapter2.ListItem(getString(R.string.detail_security), "",
                    DeviceListAdapter2.ListItem.ItemKind.header, false, false, -1));
            // Pairing with this app takes precedence over another device's pairing, which takes
            // precedence over none.
            int state = ap.isSecurityPaired ? R.string.ap_detail_security_paired
                    : ap.isOtherDevicePaired ? R.string.ap_detail_security_other : R.string.ap_detail_security_none;
            DeviceListAdapter2.ListItem item = row(getString(R.string.ap_detail_security), getString(state));
            item.clickable = true;
            items.add(item);
            securityRow = items.size() - 1;
        }
        return items;
    }

    /**
     * A null value shows as an empty string; rows are content, not clickable until the caller says
     * otherwise.
     */
    private static DeviceListAdapter2.ListItem row(String title, String value) {
        return new DeviceListAdapter2.ListItem(title, value == null ? "" : value,
                DeviceListAdapter2.ListItem.ItemKind.content, false, true, -1);
    }

    /**
     * True when the AP's 5 GHz Wi-Fi runs on two radios, one in W52/W53 (channels 36-64) and one
     * in W56 (100-144), so the band labels tell them apart.
     */
    public static boolean hasSplitFiveGhzRadios(APInfo apInfo) {
        if (apInfo == null || apInfo.getWlinfos() == null) return false;
        boolean narrow = false;
        boolean wide = false;
        for (Wlinfo wl : apInfo.getWlinfos()) {
            int channel = wl.getChannel();
            // For example, channels 36 and 100 give true, while 36 and 149 give false, since 149
            // lies above 144.
            if (channel >= 36 && channel <= 64) narrow = true;
            if (channel >= 100 && channel <= 144) wide = true;
        }
        return narrow && wide;
    }

    // ---- links ----

    /** Asks the AP for newer firmware; FwCheckCallback2 reports or opens the update wizard. */
    public final void startFirmwareCheck() {
        // Needs a context for the callback and apInfo for the requester; without them nothing is
        // started.
        if (getContext() == null || accessPoint.apInfo == null) return;
        showProgress(false);
        FwUpdateLauncher launcher = new FwUpdateLauncher(RalbeZoClient.getInstance(), new FwCheckCallback2(this, requireContext()));
        // Uses apState's login and MAC bytes and runs in the foreground.
        launcher.start(RequestUtils.createRequester(accessPoint.apInfo), apState.macBytes, apState.name, apState.hostName,
                FwUpdateLauncher.Priority.FOREGROUND);
    }

    /**
     * Opens the AP's web settings page, or for a legacy device its wizard, once the AP answers over
     * HTTP (DeviceTask mode 0).
     */
    public final void openWebSettings() {
        MainActivity activity = getMainActivity();
        // A non-null connectState means a web-UI task is already running, so repeated taps are
        // ignored.
        if (activity == null || accessPoint.apInfo == null || connectState != null) return;
        // An AP whose settings file the legacy-device wizard can take (ProductModel) gets that
        // wizard; any other AP its web settings page (DeviceTask mode 0's result).
        connectState = app.product.ProductModel.Companion.fromName(accessPoint.apInfo.getProductName()) != null
                ? ConnectState.LegacyDevice : ConnectState.WebUi;
        // The holder is the task's callback and the activity its path. The task gets one
        // RouterInfo built from the AP record.
        DeviceTask task = new DeviceTask(0);
        task.callback = new FragmentHolder(this);
        task.path = activity;
        task.execute((Object[]) new net.fendarel.RouterInfo[]{DeviceUtil.buildDeviceStatus(accessPoint)});
    }

    /**
     * The web settings page of ap: with the seamless login when the AP offers it (a login token
     * from the AP, SeamlessLoginTask), else the plain page.
     */
    public static void launchWebUi(BackupFragment fragment, MainActivity activity, AccessPoint ap) {
        APInfo info = ap.apInfo;
        // The seamless login needs the AP's support and a completed login, because
        // SeamlessLoginTask uses apState's login; otherwise the plain root page opens.
        if (info != null && info.isSupportWebuiSeamlessLogin() && fragment.apState.loaded) {
            new Thread(new SeamlessLoginTask(fragment, activity, info, fragment.apState, ap)).start();
        } else {
            fragment.openSeamlessLogin(activity, ap, "/");
        }
    }

    /** Opens path on the AP's web server in the browser. */
    public final void openSeamlessLogin(MainActivity activity, AccessPoint ap, String path) {
        // A path without a leading slash gets one; for example, "setup" becomes "/setup", and "/"
        // stays "/".
        String uri = "http://" + ap.apInfo.getLANipaddr_getHostAddress() + (path.startsWith("/") ? path : "/" + path);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        activity.runOnUiThread(() -> {
            // Without an app that can handle the link, nothing opens and no error is shown.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        });
    }

    /** Asks before the backup wizard starts (LaunchClickListener id 1). */
    public final void showBackupDialog() {
        ButtonDialogFragment dialog = new ButtonDialogFragment();
        dialog.messageText = getString(R.string.bw010_body);
        dialog.positiveLabel = getString(R.string.nav_label_backup);
        dialog.negativeLabel = getString(R.string.dialog_cancel);
        dialog.dismissListener = new LaunchClickListener(this, dialog, 1);
        // Here the cancel listener is built around the dialog, whereas LoginDialog builds it
        // around the screen.
        dialog.cancelListener = new DismissOnCancelListener(dialog);
        dialog.show(getChildFragmentManager(), "DialogBackup");
    }

    /** Asks before this app's pairing with the AP's security service is released. */
    public final void showReleasePairingDialog() {
        ButtonDialogFragment dialog = new ButtonDialogFragment();
        dialog.messageText = getString(R.string.setting_pairing_legal_dialog);
        dialog.positiveLabel = getString(R.string.dialog_ok);
        dialog.negativeLabel = getString(R.string.dialog_cancel);
        dialog.dismissListener = new MultiActionClickListener(this, dialog, 1);
        dialog.cancelListener = new DismissOnCancelListener(dialog);
        dialog.show(getChildFragmentManager(), "DialogPairing");
    }

    /**
     * The release of the pairing was confirmed: the AP is unpaired from this app, then read again
     * (PairingResultRunnable).
     */
    public final void onDialogConfirm() {
        MainActivity activity = getMainActivity();
        if (activity == null) return;
        showProgress(false);
        // The unpairing listener is an inner object of the helper's Pairing, bound to this screen
        // and apState.
        BackupFragmentHelper helper = new BackupFragmentHelper(this, apState);
        BackupFragmentHelper.Pairing pairing = helper.new Pairing();
        // Runs on its own thread with apState's login and MAC bytes.
        new Thread(new app.elmelia.SecurityUnpairingTask(pairing.new Listener(), activity, apState.name, apState.hostName,
                accessPoint.apInfo, RalbeZoClient.getInstance(), apState.macBytes)).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the firmware wizard (1003), the backup wizard (1002) or the legacy-device
        // wizard (1001): the AP is read again.
        if (requestCode == 1003 || requestCode == 1002 || requestCode == 1001) {
            // Clearing loaded makes the following onResume call startLogin, so the AP is read
            // fresh.
            apState.loaded = false;
        }
    }
}
