/*
 * Builds and drives the settings screen for one access point. onCreateView reads the AccessPoint
 * from the fragment arguments, and onResume gets its ApState from getDeviceState and calls
 * buildSettingsList. buildSettingsList turns apData and state into expandable groups of toggle and
 * text rows, each wired to its own click listener. Saving calls applySettings, which may start a
 * connection monitor and then asks RalbeZoClient to rediscover the device; the shared callback
 * reports progress, stores the refreshed record and shows any error. refreshPending links these
 * steps: it is set when a refresh starts and cleared when it ends, and onResume only rebuilds the
 * list while it is clear.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SwitchCompat;

import app.action.ViewClickHandler;
import app.ap.ui.ApState;
import app.common.ViewUtil;
import app.database.dao.AccessPoint;
import app.elmelia.ConnectionManager;
import app.elmelia.DeviceLimits;
import app.elmelia.SecurityPairingTask;
import app.error.ErrorCodeMapper;
import blocklist.ExpandableBlockAdapter;
import blocklist.ExpandableGroup;
import blocklist.MenuItemModel;
import netutil.NavigationHelper;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.R;

public class ApSettingsFragment extends ApSettingsFragment2 {

    /**
     * Groups shown by the list, replaced with a new list on each buildSettingsList call; the
     * adapter is handed this same list object.
     */
    public ArrayList<ExpandableGroup> groups;
    public ExpandableBlockAdapter adapter;
    /**
     * Device state that most rows read and several listeners write. onResume replaces it with
     * getDeviceState each time, and applySettings fills it only when it is still null.
     */
    public ApState state;
    /**
     * Access point record taken from the arguments. After a successful refresh, onFinished
     * replaces it with the database copy found by MAC. buildSettingsList and formatTitle
     * dereference it, so it must be set before they run.
     */
    public AccessPoint apData;
    public View rootView;
    public ExpandableListView groupList;
    /**
     * Position of the kids timer group inside groups: 1 when the device control group comes first,
     * 0 otherwise. It keeps its old value when the group is not built.
     */
    public int kidsTimerIndex = 0;
    /**
     * True while a refresh or device-control change is running. applySettings and
     * ConfirmToggleListener set it; onFinished, ToggleUpdateRunnable and isSecondaryScreen clear
     * it. onResume skips rebuilding the list while it is set.
     */
    public boolean refreshPending = false;

    /**
     * Progress and result of the AP refresh (discovery and polling) that this screen starts;
     * fragment is the screen.
     */
    public abstract static class RefreshCallback implements MainActivity.ActivityCallback {
        public final ApSettingsFragment fragment;

        public RefreshCallback(ApSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Label of the AP-settings tab: the AP's name, or its model when it has none.
     */
    public final String formatTitle(String name) {
        // Null and empty names both fall back to the product name. With no apInfo the label is
        // empty.
        if (name == null || name.isEmpty()) {
            return apData.apInfo == null ? "" : apData.apInfo.getProductName();
        }
        return name;
    }

    /**
     * Shared refresh callback. Both handlers look up the activity when called and return without
     * effect once the fragment is detached.
     */
    public final RefreshCallback callback = new RefreshCallback(this) {
        @Override
        public void onProgress(final int progress) {
            MainActivity activity = getMainActivity();
            if (activity != null && activity.progressDialog != null) {
                // The progress update is posted with runOnUiThread instead of being applied
                // directly, and it is skipped when no progress dialog exists.
                activity.runOnUiThread(() -> activity.progressDialog.setProgress(progress));
            }
        }

        /**
         * Called when device refresh (discovery + polling) finishes or fails.
         */
        @Override
        public void onFinished(final Bufpkt2.ResultCode resultCode) {
            final ApSettingsFragment fragment = ApSettingsFragment.this;
            MainActivity activity = (MainActivity) fragment.getActivity();

            if (activity == null) {
                return;
            }

            // A running connection monitor, such as the one applySettings starts in its LAN-probe
            // branch, is stopped here and the client timeout is set back to 0, whatever the
            // result.
            boolean hadPendingRequest = false;
            if (activity.connectionMonitor.isRunning()) {
                activity.connectionMonitor.stop();
                hadPendingRequest = true;
                RalbeZoClient.getInstance().timeout = 0;
            }

            // The main view is reloaded and refreshPending is cleared on every outcome, so a later
            // onResume can rebuild the list.
            fragment.reloadMainView();
            fragment.refreshPending = false;

            // On success the record is reread by MAC, so that apData, state.device and the
            // activity's per-MAC state map all point at the refreshed copy before the two UI tasks
            // are posted.
            if (resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                fragment.apData = activity.apDatabase.getApDao().findApByMac(fragment.apData.mac);
                fragment.state.device = fragment.apData;
                activity.apStates.put(fragment.apData.mac, fragment.state);
                activity.runOnUiThread(new MainActivityUpdateTask(this, activity));
                activity.runOnUiThread(new ActivityRefreshTask(this));
            } else {
                // Error text is chosen in this order. When a monitor was running, a nonzero
                // lastError.code wins, then a nonzero detailCode, each mapped through
                // ErrorCodeMapper; otherwise the status message for resultCode is shown. For
                // example, code 0 with detailCode 7 shows the message mapped from 7.
                if (hadPendingRequest) {
                    if (activity.lastError.code != 0 || activity.lastError.detailCode != 0) {
                        if (activity.lastError.code != 0) {
                            int code = activity.lastError.code;
                            fragment.showDialog(-1,
                                    fragment.getString(R.string.title_error),
                                    ErrorCodeMapper.Companion.fromCode(code).getMessage(activity),
                                    null);
                            return;
                        }
                        if (activity.lastError.detailCode != 0) {
                            int code = activity.lastError.detailCode;
                            fragment.showDialog(-1,
                                    fragment.getString(R.string.title_error),
                                    ErrorCodeMapper.Companion.fromCode(code).getMessage(activity),
                                    null);
                            return;
                        }
                    } else {
                        fragment.showDialog(-1,
                                fragment.getString(R.string.title_error),
                                RequestUtils.getStatusMessage(activity, resultCode),
                                null);
                    }
                } else {
                    fragment.showDialog(-1,
                            fragment.getString(R.string.title_error),
                            RequestUtils.getStatusMessage(activity, resultCode),
                            null);
                }

                Objects.toString(resultCode);
            }
        }
    };

    /**
     * Runs SecurityPairingTask on a new thread with values copied from state. Results go to
     * ConnectCallback. state and state.device must be non-null.
     */
    public static void startSecurityPairing(ApSettingsFragment fragment, MainActivity activity, SwitchCompat compat,
            MenuItemModel item) {
        RalbeZoClient client = RalbeZoClient.getInstance();
        Context context = fragment.getContext();
        ApState state = fragment.state;
        APInfo apInfo = state.device.apInfo;
        String name = state.name;
        String hostName = state.hostName;
        ConnectCallback handler = new ConnectCallback(fragment, activity, compat, item, client);
        byte[] macBytes = state.macBytes;
        ReentrantReadWriteLock.ReadLock lock = ConnectionManager.readLock;
        new Thread(new SecurityPairingTask(handler, context, name, hostName, apInfo, client, macBytes)).start();
    }

    @Override
    public final void onNotify(Object... args) {
        // Ignores calls whose first argument is not an AccessPoint, and calls with no arguments at
        // all.
        if (args.length == 0 || !(args[0] instanceof AccessPoint)) {
            return;
        }
        // Replaces the fragment arguments with a bundle holding the AP under the exact key,
        // trailing space included, that onCreateView reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_DATA_AP ", (AccessPoint) args[0]);
        setArguments(bundle);
    }

    /**
     * Builds the device-control switch row, checked from state.deviceControlEnabled. A click goes
     * to ToggleClickListener, which flips the switch and asks for confirmation.
     */
    public final MenuItemModel createToggleItem() {
        MenuItemModel item = new MenuItemModel();
        item.type = MenuItemModel.ItemType.TOGGLE;
        item.title = getString(R.string.setting_device_control);
        item.checked = state.deviceControlEnabled;
        boolean z = state.deviceControlEnabled;
        item.onClick = new ToggleClickListener(this, item);
        return item;
    }

    /**
     * Rebuilds every group from apData and state, then binds a new adapter to the list, but only
     * when the fragment has a context. Groups are added in a fixed order and each one is skipped
     * when its condition fails, so group positions shift from device to device.
     */
    public final void buildSettingsList() {
        groups = new ArrayList<>();

        // Group 1: device control settings
        if (apData.supportsControlSettings()) {
            ExpandableGroup group1 = new ExpandableGroup();

            switch (apData.getSecurityFunctions()) {
                case WTB2:
                    group1.title = getString(R.string.setting_wtb2);
                    break;
                default:
                    group1.title = getString(R.string.setting_network_management);
            }

            // While device control is on, the group lists the individual features and hides the
            // switch row when state.active is set. While it is off, only the switch to turn it on
            // is offered.
            if (state.deviceControlEnabled) {
                if (!state.active) {
                    MenuItemModel item = createToggleItem();
                    group1.addChild(item);
                }

                // Parental control (premium only)
                if (apData.getPlanType() == AccessPoint.PlanType.premium) {
                    MenuItemModel item = new MenuItemModel();
                    boolean enabled = state.deviceControlEnabled;

                    if (enabled) {
                        item.type = MenuItemModel.ItemType.TOGGLE;
                        item.title = getString(R.string.setting_parental_control);
                        item.enabled = true;
                        boolean z = state.contentFilterEnabled;
                        item.checked = z;

                        PremiumToggleListener listener = new PremiumToggleListener(this, item);
                        item.onClick = listener;
                    } else {
                        item.type = MenuItemModel.ItemType.TOGGLE;
                        item.enabled = false;
                        item.title = getString(R.string.setting_parental_control);
                        item.checked = false;
                        item.onClick = null;
                    }
                    group1.addChild(item);
                }

                // Session management
                MenuItemModel toggleItem = new MenuItemModel();
                toggleItem.type = MenuItemModel.ItemType.TOGGLE;
                toggleItem.title = getString(R.string.setting_session);
                toggleItem.checked = state.sessionFlag;

                SessionToggleListener sessionListener = new SessionToggleListener(this, toggleItem);
                toggleItem.onClick = sessionListener;
                group1.addChild(toggleItem);

                // UPnP pairing
                MenuItemModel stringsItem = new MenuItemModel();
                stringsItem.type = MenuItemModel.ItemType.STRINGS_TWO;
                stringsItem.title = getString(R.string.setting_upnp_pairing);

                if (state != null) {
                    // The UPnP block action byte maps 0 to allow, 1 to deny and any other value to
                    // automatic, so 2 shows the automatic subtitle.
                    byte upnpAction = state.upnpBlockSetting.getAction();
                    switch (upnpAction) {
                        case 0:
                            stringsItem.subtitle = getString(R.string.setting_pairing_allow);
                            break;
                        case 1:
                            stringsItem.subtitle = getString(R.string.setting_pairing_deny);
                            break;
                        default:
                            stringsItem.subtitle = getString(R.string.setting_pairing_auto);
                            break;
                    }

                    PairingClickListener pairingListener = new PairingClickListener(this);
                    stringsItem.onClick = pairingListener;
                }
                group1.addChild(stringsItem);

                // Block unknown devices
                if (!state.active && apData.getPlanType() == AccessPoint.PlanType.premium) {
                    // Shown only for an inactive state on a premium plan. The checkmark comes from
                    // the device record's blockUnknown, not from a state flag.
                    MenuItemModel blockItem = new MenuItemModel();
                    blockItem.type = MenuItemModel.ItemType.TOGGLE;
                    blockItem.title = getString(R.string.ap_settings_block_unknown);

                    if (state != null) {
                        blockItem.checked = state.device.blockUnknown;

                        BlockSwitchListener blockListener = new BlockSwitchListener(this, blockItem);
                        blockItem.onClick = blockListener;
                    }
                    group1.addChild(blockItem);
                }

                // Blocklist management
                if (apData.getPlanType() == AccessPoint.PlanType.premium) {
                    MenuItemModel strItem = new MenuItemModel();
                    strItem.type = MenuItemModel.ItemType.STRINGS_ONLY;
                    strItem.title = getString(R.string.setting_block_list);

                    BlockListClickListener blockListListener = new BlockListClickListener(this);
                    strItem.onClick = blockListListener;
                    group1.addChild(strItem);
                }
            } else {
                // Only the device control toggle while it is off
                MenuItemModel item = createToggleItem();
                group1.addChild(item);
            }

            groups.add(group1);
        }

        // Group 2: kids timer, when supported
        boolean kidsTimerSupported;

        // A device without apInfo counts as supporting the kids timer, so the group is shown in
        // that case.
        if (apData.apInfo == null) {
            kidsTimerSupported = true;
        } else {
            kidsTimerSupported = apData.apInfo.isSupportKidsTimer();
        }

        if (kidsTimerSupported) {
            ExpandableGroup group2 = new ExpandableGroup();
            group2.title = getString(R.string.setting_pairing_kids);

            MenuItemModel item = new MenuItemModel();
            item.type = MenuItemModel.ItemType.TOGGLE;
            item.title = getString(R.string.setting_kids_timer);
            item.checked = state.childTimer.isEnable();

            SwitchToggleListener toggleListener = new SwitchToggleListener(this, item);
            item.onClick = toggleListener;
            group2.addChild(item);

            state.childTimer.isEnable();
            boolean timerEnabled = state.childTimer.isEnable();
            // The timer detail row is present only while state.childTimer is enabled at build
            // time.
            if (timerEnabled) {
                MenuItemModel strItem = new MenuItemModel();
                strItem.type = MenuItemModel.ItemType.STRINGS_ONLY;
                strItem.title = getString(R.string.title_kids_timer);

                KidsTimerClickListener timerListener = new KidsTimerClickListener(this);
                strItem.onClick = timerListener;
                group2.addChild(strItem);
            }
            groups.add(group2);
            // Taken after the add, so it is the last index; with two groups in the list it becomes
            // 1.
            kidsTimerIndex = groups.size() - 1;
        }

        // Group 3: first setup
        if (state.ready && !state.active) {
            // First setup is offered only when the device is ready and not active. Its subtitle
            // depends on whether state.updated is set.
            ExpandableGroup group3 = new ExpandableGroup();
            group3.title = getString(R.string.setting_top_firmware);

            ArrayList<MenuItemModel> items = new ArrayList<>();

            MenuItemModel strItem1 = new MenuItemModel();
            strItem1.type = MenuItemModel.ItemType.STRINGS_TWO;
            strItem1.title = getString(R.string.title_first_setup);

            if (state.updated) {
                strItem1.subtitle = getString(R.string.first_setup_completed);
            } else {
                strItem1.subtitle = getString(R.string.setting_description_first_setup);
            }

            WizardLaunchClickListener wizardListener = new WizardLaunchClickListener(this);
            strItem1.onClick = wizardListener;
            items.add(strItem1);

            for (int i = 0; i < items.size(); i++) {
                group3.addChild((MenuItemModel) items.get(i));
            }
            groups.add(group3);
        }

        // Group 4: IPv6 setting (router mode only)
        if (!state.active
                && (state.device.apInfo.getDeviceMode() == APInfo.DeviceMode.ROUTER
                || state.device.apInfo.getDeviceMode() == APInfo.DeviceMode.AUTO_ROUTER)
                && (state.device.supportsIpv6Page()
                || !(state.device.apInfo == null ? true : !state.device.apInfo.isSupportEditInternetV6()))) {
            // Reached when the state is inactive, the mode is router or auto-router, and at least
            // one of the two rows applies. The last clause of the condition equals "apInfo is
            // non-null and supports IPv6 editing": a null apInfo makes the inner test true and the
            // outer negation false.
            ExpandableGroup group4 = new ExpandableGroup();
            group4.title = getString(R.string.setting_ipv6);

            if (state.device.supportsIpv6Page()) {
                MenuItemModel ipv6DetailItem = new MenuItemModel();
                ipv6DetailItem.type = MenuItemModel.ItemType.STRINGS_ONLY;
                ipv6DetailItem.title = getString(R.string.ipv6_detail_page);

                ViewClickHandler detailListener = new ViewClickHandler(this, 25);
                ipv6DetailItem.onClick = detailListener;
                group4.addChild(ipv6DetailItem);
            }

            // A null apInfo counts as no edit support, which matches the group condition above.
            boolean isSupportEditInternetV6;
            if (state.device.apInfo == null) {
                isSupportEditInternetV6 = false;
            } else {
                isSupportEditInternetV6 = state.device.apInfo.isSupportEditInternetV6();
            }

            if (isSupportEditInternetV6) {
                MenuItemModel ipv6EditItem = new MenuItemModel();
                ipv6EditItem.type = MenuItemModel.ItemType.STRINGS_ONLY;
                ipv6EditItem.title = getString(R.string.ipv6_edit_page);

                SettingsClickListener editListener = new SettingsClickListener(this, 0);
                ipv6EditItem.onClick = editListener;
                group4.addChild(ipv6EditItem);
            }
            groups.add(group4);
        }

        // Group 5: password settings
        if (!state.active
                && (state.device.supportsPasswordPage()
                || !(state.device.apInfo == null ? true : !state.device.apInfo.isSupportUserpasswdSet()))) {
            // Follows the same pattern as the IPv6 group: shown when the state is inactive and at
            // least one row applies. The second row needs a non-null apInfo that supports setting
            // the user password.
            ExpandableGroup group5 = new ExpandableGroup();
            group5.title = getString(R.string.solution_password);

            if (state.device.supportsPasswordPage()) {
                MenuItemModel fwItem = new MenuItemModel();
                fwItem.type = MenuItemModel.ItemType.STRINGS_ONLY;
                fwItem.title = getString(R.string.firmware_update_view);

                FwUpdateClickListener fwListener = new FwUpdateClickListener(this);
                fwItem.onClick = fwListener;
                group5.addChild(fwItem);
            }

            boolean isSupportUserpasswdSet;
            if (state.device.apInfo == null) {
                isSupportUserpasswdSet = false;
            } else {
                isSupportUserpasswdSet = state.device.apInfo.isSupportUserpasswdSet();
            }

            if (isSupportUserpasswdSet) {
                MenuItemModel passwdItem = new MenuItemModel();
                passwdItem.type = MenuItemModel.ItemType.STRINGS_ONLY;
                passwdItem.title = getString(R.string.password_view);

                SettingsClickListener passwdListener = new SettingsClickListener(this, 1);
                passwdItem.onClick = passwdListener;
                group5.addChild(passwdItem);
            }
            groups.add(group5);
        }

        // Bind groups to expandable list view
        if (getContext() != null) {
            // Without a context no adapter is built, so groups is replaced but the list keeps its
            // earlier adapter and that adapter's old group list.
            Context ctx = getContext();
            ArrayList<ExpandableGroup> groupItems = groups;
            ExpandableBlockAdapter adapter1 = new ExpandableBlockAdapter();
            // The inflater is fetched under the layout_inflater service name, which is the value
            // of Context.LAYOUT_INFLATER_SERVICE.
            adapter1.inflater = (LayoutInflater) ctx.getSystemService("layout_inflater");
            adapter1.groups = groupItems;
            adapter1.context = ctx;
            adapter = adapter1;

            groupList = (ExpandableListView) rootView.findViewById(R.id.ap_settings_list);
            groupList.setAdapter(adapter);

            // GroupClickBlocker consumes every group click, and every group is expanded below, so
            // all rows stay visible and headers cannot collapse them.
            GroupClickBlocker groupClickBlocker = new GroupClickBlocker();

            ExpandableListView groupListView = groupList;
            groupListView.setOnGroupClickListener(groupClickBlocker);

            for (int expandIdx = 0; expandIdx < groups.size(); expandIdx++) {
                groupListView.expandGroup(expandIdx);
            }
        }
    }

    /**
     * Save action, which does nothing when the fragment is detached. A locked state only rebuilds
     * the list. Otherwise a discovery request is issued, its result is handled by ApInfoCallback2,
     * and refreshPending is set until the refresh ends.
     */
    public final void applySettings() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            if (state == null) {
                ApState deviceState = getDeviceState();
                state = deviceState;
            }

            boolean locked = state.locked;
            if (locked) {
                buildSettingsList();
                return;
            }

            RalbeZoClient client = RalbeZoClient.getInstance();
            boolean renew = false;
            boolean err = false;
            // When probeLanAddress succeeds, a connection monitor starts on the AP's SSID with a
            // client timeout of 10, and renew is passed on as true. Otherwise the timeout is 0,
            // and the save stops with the same-SSID dialog unless isSetupAllowed returns true.
            if (DeviceLimits.probeLanAddress(activity, activity.apDatabase, apData, state)) {
                String ssid = apData.ssid;
                activity.connectionMonitor.start(ssid);
                client.timeout = 10;
                renew = true;
            } else {
                client.timeout = 0;
                if (!isSetupAllowed()) {
                    err = true;
                }
            }

            if (err) {
                showDialog(-1,
                        getString(R.string.error_dialog_title),
                        getString(R.string.ap_settings_same_ssid),
                        getString(R.string.dismiss_dialog));
                return;
            }

            client.discoverAsync(apData.apInfo, state.macBytes,
                    new ApInfoCallback2(this, renew, activity));
            // refreshPending is set only after the request is issued; the locked and same-SSID
            // paths leave it untouched.
            showProgress(true);
            refreshPending = true;
        }
    }

    @Override
    public final String getPageId() {
        return "8150-0000";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 18, 35 and 51 re-run applySettings whatever the resultCode is. Code 1003 returns
        // to the AP list only on RESULT_OK.
        if (requestCode != 18) {
            if (requestCode != 35) {
                if (requestCode != 51) {
                    if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.showScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.DOWN,
                                    true, Boolean.TRUE);
                        }
                    }
                } else {
                    applySettings();
                }
            } else {
                applySettings();
            }
        } else {
            applySettings();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The save icon is tinted with R.color.menu_icon_tint; selecting it runs applySettings
        // through onOptionsItemSelected.
        inflater.inflate(R.menu.menu_common2, menu);
        MenuItem saveItem = menu.findItem(R.id.menu_common_save);
        ViewUtil.tintMenuIcon(saveItem, R.color.menu_icon_tint, getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ap_settings, container, false);

        MainActivity activity = getMainActivity();
        // When detached, the bare layout is returned and apData is not read from the arguments.
        if (activity == null) {
            return rootView;
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads the AP under the same key that onNotify writes. With no arguments, apData
            // keeps its current value.
            apData = (AccessPoint) arguments.getSerializable("ARG_DATA_AP ");
        }

        activity.setToolbarTitle(getString(R.string.title_settings));
        activity.setBackButtonVisible(true);
        activity.setToolbarVisible(true, true);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        menuItem.getItemId();
        if (menuItem.getItemId() == R.id.menu_common_save) {
            applySettings();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // state is reloaded on every resume, before any rebuild, so the rows use the values from
        // getDeviceState at that moment.
        state = getDeviceState();
        // Skipped while a refresh is pending, which leaves the list alone until the refresh
        // finishes. rootView must exist because buildSettingsList looks up the list inside it.
        if (rootView != null && !refreshPending) {
            buildSettingsList();
        }
    }

    /**
     * Leaves this screen for the AP list. Returns true when it did so and false when the fragment
     * is detached. An unregistered device first has its loaded flag, name and host name cleared.
     */
    @Override
    public final boolean isSecondaryScreen() {
        boolean isSecondary = false;

        // state must be non-null here, because its device is read without a check.
        MainActivity activity = getMainActivity();
        if (activity != null) {
            ApState currentState = state;
            boolean isRegistered = currentState.device.isRegistered();
            if (!isRegistered) {
                currentState.loaded = false;
                currentState.name = "";
                currentState.hostName = "";
            }
            activity.setToolbarVisible(false, false);
            activity.pendingData = null;
            openScreenDeferred(MainActivity.ListScreen.AP_list, MainActivity.Direction.DOWN, true, null);
            refreshPending = false;
            isSecondary = true;
        }
        return isSecondary;
    }
}
