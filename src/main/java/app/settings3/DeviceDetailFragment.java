/*
 * Shows one device's details as a list of rows and turns taps on some rows into dialogs or other
 * screens. onNotify stores the device and the return page as arguments. onCreateView reads them
 * back and wires up the list, the name field and the adapter. onActivityCreated then fetches the
 * AP state, loads the icon and fills the rows through buildItems. buildItems records where each
 * tappable row sits in the row-index fields, and the click listener compares a tapped position
 * against those fields, so the two must agree after every rebuild. Picking a category runs
 * DeviceTypeUpdater on a worker thread, which rewrites the stored row text and ends with
 * onUpdateFinished hiding the progress.
 */
package app.settings3;

import app.common.BaseFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.ap.ui.ApState;
import app.ap.ui.DeviceListAdapter2;
import app.common.DeviceInfo;
import app.common.DeviceUtil;
import app.common.KidsTimerMode;
import app.common.WindowInsetsKt;
import app.dialog.ConfirmDialogFragment;
import app.dialog.DeviceCategoryDialog;
import app.dialog.MessageDialogFragment;
import app.database.dao.AccessPoint;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;
import app.database.dao.DeviceInfoFactory;
import netutil.NavigationHelper;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.DeviceList.EDeviceTypeJNI;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.common.ContentsFilterDefaults;
import jp.belviren.stationradar.common.ContentsFilterInfo;
import jp.belviren.stationradar.common.DefaultContentsFilterInfo;

// ─── DeviceDetailFragment ───────────────────────────────────────────────────
// Full device detail screen with editable name, category, UPnP/block toggles,
// wifi connection summary, traffic stats link, and kids timer navigation.
// ─────────────────────────────────────────────────────────────────────────────

public class DeviceDetailFragment extends ApSettingsFragment2
        implements DeviceCategoryDialog.CategorySelectListener {

    // ── Row state ─────────────────────────────────────────────────────────────

    public MainActivity.ListScreen returnPage  = MainActivity.ListScreen.DeviceList;
    /**
     * Set from the fragment arguments in onCreateView. Most methods use it without a null check,
     * so onNotify must pass a DataDevice before the view is created.
     */
    public DataDevice             device;
    /**
     * AP state fetched in onActivityCreated. It supplies the kids timers, the block lists, the
     * filter settings and the AP whose database holds this device.
     */
    public ApState                controller;
    /**
     * Bitmap decoded from the thumbnail file. loadIcon recycles the previous one before decoding
     * the next.
     */
    public Bitmap                 icon         = null;
    /**
     * Every stored access point, loaded in onCreateView. buildItems scans their wireless entries
     * to find the SSID for the station's BSSID.
     */
    public List<AccessPoint>      groups;

    /**
     * Adapter positions of the tappable rows, set by buildItems. A value of -1 means the row is
     * absent, and no tapped position can match it.
     */
    public int categoryRow  = -1;
    public int trafficRow   = -1;
    public int blockRow     = -1;
    public int upnpRow      = -1;
    public int kidsTimerRow = -1;
    /**
     * UPnP action of the device's matching UPnP block entry, copied in buildItems. A value of 0
     * selects the 'off' row label and the warning text in the UPnP dialog; any other value selects
     * the 'on' label and the unblock text.
     */
    public int action       = 0;

    // ── Views ─────────────────────────────────────────────────────────────────

    public View            rootView;
    public ImageView       iconView;
    public EditText        nameField;
    public KmRecyclerView  recyclerView;
    /**
     * Set in onActivityCreated so that only the next onResume copies the display name into the
     * field. Later resumes leave a user's edit in place.
     */
    public boolean         needsNameRefresh = true;
    /**
     * Row list the adapter shows. buildItems clears and refills this same object, and
     * DeviceTypeUpdater edits the category entry in it through categoryRow.
     */
    public ArrayList       items;
    public DeviceListAdapter2 adapter;

    // ── Item click ────────────────────────────────────────────────────────────

    public final DeviceListAdapter2.ItemClickListener itemClickListener =
            position -> {
                // Kids timer tap: checks the timer slot limit, then either shows a message for
                // this app's own device or opens the timer screen.
                if (position == kidsTimerRow) {
                    if (controller != null) {
                        String mac = device.mac;
                        DeviceInfo info = controller.kidsTimers.findDevice(mac);
                        if (info == null) info = new DeviceInfo(device.deviceList);

                        // A device already flagged needset holds an existing slot, so the 64-entry
                        // cap blocks only new ones. With 64 needset devices, a device outside that
                        // set gets the alert, while one inside it passes.
                        int needsetCount = controller.kidsTimers.getNeedsetDevices().size();
                        if (!info.isNeedset() && needsetCount >= 64) {
                            showSimpleAlert(
                                    getString(R.string.ap_timer_settings_not_saved),
                                    getString(R.string.ap_timer_number_restriction_message));
                        } else if (device.deviceList.isSelf()) {
                            // The device running this app gets only a confirmation message here,
                            // not the timer screen.
                            showConfirmation(
                                    getString(R.string.ap_info_dev_detail_caption_child_timer_enable),
                                    getString(R.string.ap_info_dev_detail_child_timer_message_self),
                                    null, new RefreshOnDismissListener(this), null);
                        } else {
                            openKidsTimer();
                        }
                    }
                } else if (position == trafficRow) {
                    // The device's filter as its row reads it; one with no setting has the defaults.
                    ContentsFilterInfo cfInfo = controller.device.getSecurityFunctions() == APInfo.SecurityFunctions.WTB2
                            ? new ContentsFilterDefaults() : new DefaultContentsFilterInfo();
                    // Every entry is scanned, and the last one whose MAC matches the device wins.
                    // No match leaves the defaults chosen above.
                    for (SecurityContentFilterDeviceSetting cf : controller.contentFilterSettings) {
                        if (cf.getMacAddress().equals(device.deviceList.getDevicemacaddress())) cfInfo.setCategoriesEnabled(cf.getRule());
                    }
                    openScreen(MainActivity.ListScreen.TrafficStatistics,
                            MainActivity.Direction.LEFT, cfInfo.getCategoriesEnabled(), device);
                } else if (position == upnpRow) {
                    ConfirmDialogFragment dlg = new ConfirmDialogFragment();
                    dlg.title = getString(R.string.ap_info_block_device_firewall_settings_title);
                    // action was set by buildItems when the UPnP row was built, so the text
                    // follows that entry.
                    dlg.message = action == 0
                            ? getString(R.string.ap_info_block_device_firewall_warnings)
                            : getString(R.string.ap_info_block_device_firewall_settings_unblock);
                    dlg.positiveListener = new UpnpDialogCallback(this);
                    FragmentManager fm = getFragmentManager();
                    if (fm != null) dlg.show(fm, "upnp_dialog");
                } else if (position == blockRow) {
                    ConfirmDialogFragment dlg = new ConfirmDialogFragment();
                    dlg.title   = getString(R.string.ap_info_block_device_firewall_settings_title);
                    dlg.message = getString(R.string.ap_info_block_device_all_firewall_settings_unblock);
                    dlg.positiveListener = new BlockDialogCallback(this);
                    FragmentManager fm = getFragmentManager();
                    if (fm != null) dlg.show(fm, "block_device_dialog");
                } else if (position == categoryRow) {
                    // The dialog starts on the device's current type. This fragment is the
                    // dialog's target and implements CategorySelectListener, whose
                    // onCategorySelected starts the update.
                    EDeviceTypeJNI type =
                            EDeviceTypeJNI.valueOf(device.deviceList.getDevicetype());
                    DeviceCategoryDialog dlg = new DeviceCategoryDialog();
                    Bundle args = new Bundle();
                    args.putSerializable("category_type", type);
                    dlg.setArguments(args);
                    dlg.setTargetFragment(this, 0);
                    FragmentManager fm = getFragmentManager();
                    if (fm != null) dlg.show(fm, "DialogCategorySelectFragment");
                }
            };

    // ── Public API ────────────────────────────────────────────────────────────

    @Override
    public void onNotify(Object... params) {
        // A call with no parameters stores nothing, so earlier arguments stay.
        if (params == null || params.length == 0) return;
        Bundle bundle = new Bundle();
        // These keys must match the literals read back in onCreateView exactly. A first or second
        // parameter of the wrong type is left out of the bundle.
        if (params[0] instanceof DataDevice)
            bundle.putSerializable("ARG_DATA_DEVICE ", (DataDevice) params[0]);
        if (params.length > 1 && params[1] instanceof MainActivity.ListScreen)
            bundle.putSerializable("ARG_RETURN_PAGE ", (MainActivity.ListScreen) params[1]);
        // Replaces any previous arguments bundle as a whole.
        setArguments(bundle);
    }

    @Override
    public String getPageId() {
        return "8120-0000";
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // controller must be set before buildItems, which reads controller.device.mac for the
        // station lookup.
        controller       = getDeviceState();
        loadIcon();
        needsNameRefresh = true;

        // adapter comes from onCreateView. The rows are rebuilt every time the activity is
        // created.
        adapter.items = buildItems(device);
        adapter.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView     = inflater.inflate(R.layout.fragment_device_detail2, container, false);
        iconView     = rootView.findViewById(R.id.deviceIcon);
        nameField    = rootView.findViewById(R.id.deviceName);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        final MainActivity mainActivity = (MainActivity) getActivity();
        // Without an activity the views are inflated, but no arguments, adapter or listeners are
        // set up.
        if (mainActivity == null) return rootView;

        // Read arguments
        Bundle args = getArguments();
        if (args != null) {
            // device is null when the bundle lacks the key, and loadIcon and buildItems then
            // return early.
            device = (DataDevice) args.getSerializable("ARG_DATA_DEVICE ");
            MainActivity.ListScreen ls =
                    (MainActivity.ListScreen) args.getSerializable("ARG_RETURN_PAGE ");
            // Only a page that was actually passed replaces the DeviceList default.
            if (ls != null) returnPage = ls;
            if (returnPage == null) returnPage = MainActivity.ListScreen.DeviceList;
        }

        // Title / navigation setup
        mainActivity.setTitle(getString(R.string.ap_info_title_display_device_detail));
        mainActivity.setBackButtonVisible(true);
        mainActivity.setToolbarVisible(false, true);

        // Load group access points for wifi section
        groups = mainActivity.apDatabase.getApDao().getAllAps();

        // Build RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The shared click listener is attached before the adapter is set on the list.
        adapter = new DeviceListAdapter2(mainActivity);
        adapter.itemClickListener = itemClickListener;
        recyclerView.setAdapter(adapter);
        WindowInsetsKt.applyPaddingInsets(recyclerView, 0x0D, false);

        // Name editor: finalize rename on focus loss
        nameField.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus commits the rename. The keyboard is hidden, and the typed text, even if
            // empty, is saved as the user-defined name in the station table of the current AP's
            // database.
            if (!hasFocus) {
                InputMethodManager imm =
                        (InputMethodManager) mainActivity.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                device.userDefinedName = nameField.getText().toString();
                mainActivity.getDeviceDatabase(controller.device.mac)
                        .getStationDao().update(device);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before setText so the field is filled only once per onActivityCreated.
        if (needsNameRefresh) {
            needsNameRefresh = false;
            nameField.setText(device.getDisplayName());
        }
    }

    // ── Icon loading ──────────────────────────────────────────────────────────

    public void loadIcon() {
        if (device == null) return;
        String path = device.thumbnailFilePath;
        // With no thumbnail path the device-type icon is used and any earlier bitmap is left as it
        // is.
        if (path == null || path.equals("")) {
            EDeviceTypeJNI type = EDeviceTypeJNI.valueOf(device.deviceList.getDevicetype());
            iconView.setImageResource(DeviceUtil.getDeviceTypeIconRes(type));
            return;
        }
        // The old bitmap is recycled before decoding, so only one decoded thumbnail is held at a
        // time.
        if (icon != null) {
            icon.recycle();
            icon = null;
        }
        try {
            // The path names a file in the app's private files directory. A missing file or
            // undecodable data leaves icon null.
            InputStream fis = getContext().openFileInput(device.thumbnailFilePath);
            icon = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A decode failure falls back to the type icon, the same as having no path.
        if (icon == null) {
            EDeviceTypeJNI type = EDeviceTypeJNI.valueOf(device.deviceList.getDevicetype());
            iconView.setImageResource(DeviceUtil.getDeviceTypeIconRes(type));
        } else {
            iconView.setImageBitmap(icon);
        }
    }

    // ── Kids timer navigation ─────────────────────────────────────────────────

    public void openKidsTimer() {
        if (controller == null) return;
        // A device without a timer entry gets a fresh DeviceInfo built from its device list data.
        // That DeviceInfo is not added to the timer list here.
        DeviceInfo info = controller.kidsTimers.findDevice(device.mac);
        if (info == null) info = new DeviceInfo(device.deviceList);

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) return;

        // Only an enabled entry opens the setting screen. Otherwise a message dialog is shown, and
        // its callback receives the same info.
        if (info.enabled) {
            mainActivity.showScreen(
                    MainActivity.ListScreen.KidsTimerSetting,
                    MainActivity.Direction.LEFT,
                    false, controller.kidsTimers, info);
        } else {
            MessageDialogFragment dlg = new MessageDialogFragment();
            dlg.title   = getString(R.string.confirm);
            dlg.message = getString(R.string.ap_info_dev_detail_caption_child_timer_disabled_impossible);
            dlg.callback = new KidsTimerSettingClickListener(this, mainActivity, info);
            dlg.show(getChildFragmentManager(), "tagAlert");
        }
    }

    // ── Category update callback ──────────────────────────────────────────────

    @Override
    public void onCategorySelected(EDeviceTypeJNI type) {
        // The request runs on a worker thread. Progress is shown before the thread starts, so the
        // hideProgress posted by onUpdateFinished always comes after it.
        Thread worker = new Thread(new DeviceTypeUpdater(this, type));
        showProgress(false);
        worker.start();
    }

    // ── Item building ─────────────────────────────────────────────────────────

    public List<DeviceListAdapter2.ListItem> buildItems(DataDevice dev) {
        // The same list object is cleared and reused. On a null device or activity the method
        // returns null and the list is left empty.
        if (items == null) items = new ArrayList();
        items.clear();
        if (dev == null) return null;

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) return null;

        // Looks up this device's station row in the database of the AP the controller points at.
        // An existence value of 1 marks the station as linked, which enables the wifi section and
        // changes the kids timer label.
        DataStation station         = DeviceInfoFactory.findStation(
                mainActivity.getDeviceDatabase(controller.device.mac), dev.mac);
        boolean      isLinkDevice   = station != null && station.existence == 1;

        // ── Device information section ────────────────────────────────────────
        items.add(new DeviceListAdapter2.ListItem(
                getString(R.string.ap_info_device_info),
                "",
                DeviceListAdapter2.ListItem.ItemKind.header,
                false, false, -1));

        // Device type (clickable)
        EDeviceTypeJNI type = EDeviceTypeJNI.valueOf(dev.deviceList.getDevicetype());
        items.add(new DeviceListAdapter2.ListItem(
                getString(R.string.ap_info_dev_detail_caption_devtype2),
                getString(DeviceUtil.getDeviceTypeLabelRes(type)),
                DeviceListAdapter2.ListItem.ItemKind.content,
                true, true, -1));
        // The header sits at position 0, so categoryRow is always 1.
        categoryRow = items.size() - 1;

        // IP address (omit if unassigned)
        if (!dev.deviceList.getDeviceipaddr().equals("0.0.0.0")) {
            // The IP row is left out when the address reads 0.0.0.0.
            items.add(new DeviceListAdapter2.ListItem(
                    getString(R.string.dev_info_item_ip),
                    dev.deviceList.getDeviceipaddr(),
                    DeviceListAdapter2.ListItem.ItemKind.content,
                    false, true, -1));
        }

        // MAC address
        items.add(new DeviceListAdapter2.ListItem(
                getString(R.string.dev_info_item_mac),
                dev.deviceList.getDevicemacaddress(),
                DeviceListAdapter2.ListItem.ItemKind.content,
                false, true, -1));

        // Vendor name
        if (mainActivity.sharedState != null && !device.mac.equals("00:00:00:00:00:00")) {
            // The vendor lookup is skipped for an all-zero MAC or when sharedState is missing, and
            // an empty result adds no row.
            String vendor = DeviceUtil.lookupVendorName(
                    mainActivity.sharedState, device.mac);
            if (vendor != null && !vendor.isEmpty()) {
                items.add(new DeviceListAdapter2.ListItem(
                        getString(R.string.dev_info_item_vendor_name),
                        vendor,
                        DeviceListAdapter2.ListItem.ItemKind.content,
                        false, true, -1));
            }
        }

        // OS (only if non-blank)
        if (!dev.deviceList.getDeviceos().isEmpty()) {
            items.add(new DeviceListAdapter2.ListItem(
                    getString(R.string.dev_info_item_os),
                    dev.deviceList.getDeviceos(),
                    DeviceListAdapter2.ListItem.ItemKind.content,
                    false, true, -1));
        }

        // ── Kids timer (optional) ─────────────────────────────────────────────
        kidsTimerRow = -1;
        // kidsTimerRow stays -1 unless a label is chosen below.
        if (controller != null) {
            APInfo apInfo = controller.device.apInfo;
            // A missing apInfo counts as supporting the timer. The row also needs the child timer
            // feature to be enabled.
            boolean kidsTimerSupported = apInfo == null || apInfo.isSupportKidsTimer();
            if (kidsTimerSupported && controller.childTimer.isEnable()) {

                String stateLabel;
                DeviceInfo timerInfo = controller.kidsTimers.findDevice(dev.mac);
                KidsTimerMode unsetMode = KidsTimerMode.UNSET;

                // For an unlinked device with no setup, the row shows the unset label only when
                // apInfo is present and bit 0x400 of its support flags is set. Otherwise the label
                // stays null and no row is added; for example, flags 0x400 give the unset label,
                // while flags 0 hide the row.
                if (!isLinkDevice && (timerInfo == null || timerInfo.setupState == unsetMode)) {
                    APInfo ap = controller.device.apInfo;
                    boolean flagOk = ap == null
                            || (ap.getFlagssupport()
                            & 0x400L) == 0L;
                    stateLabel = flagOk
                            ? null
                            : DeviceInfo.getStateLabel(mainActivity, unsetMode);
                } else if (timerInfo == null) {
                    // A linked device with no timer entry shows the unset label.
                    stateLabel = DeviceInfo.getStateLabel(mainActivity, unsetMode);
                } else {
                    stateLabel = DeviceInfo.getStateLabel(mainActivity, timerInfo.setupState);
                }

                if (stateLabel != null) {
                    items.add(new DeviceListAdapter2.ListItem(
                            getString(R.string.ap_info_title_child_timer),
                            stateLabel,
                            DeviceListAdapter2.ListItem.ItemKind.content,
                            true, true, -1));
                    kidsTimerRow = items.size() - 1;
                }
            }
        }

        // ── Content filter / traffic statistics ───────────────────────────────
        trafficRow = -1;
        // All five conditions are required, including the premium plan. Otherwise there is no
        // filter row and trafficRow stays -1.
        if (controller != null
                && controller.device.isSecuritySupported()
                && controller.deviceControlEnabled
                && controller.contentFilterEnabled
                && controller.device.getPlanType() == AccessPoint.PlanType.premium) {

            // A device with no matching setting shows the 'none' summary.
            String filterSummary = getString(R.string.ap_info_content_child_restrict_none);

            for (SecurityContentFilterDeviceSetting cf
                    : (ArrayList<SecurityContentFilterDeviceSetting>) controller.contentFilterSettings) {
                if (!cf.getMacAddress().equals(
                        dev.deviceList.getDevicemacaddress())) continue;

                // Each matching entry overwrites the summary, so the last match decides, as in the
                // click handler.
                ContentsFilterInfo cfInfo;
                switch (controller.device.getSecurityFunctions()) {
                    case WTB2:
                        cfInfo = new ContentsFilterDefaults();
                        break;
                    default:
                        cfInfo = new DefaultContentsFilterInfo();
                        break;
                }
                cfInfo.setCategoriesEnabled(cf.getRule());

                int[] rule = cf.getRule();
                String rawHex = "";
                for (int word : rule) rawHex += String.format("%08X ", word);

                // The filter state matched by the enabled categories picks the label. Any state
                // outside the four named ones shows 'none'.
                switch (cfInfo.getMatchingContentsFilterState()) {
                    case ELEMENTARY_SCHOOL:
                        filterSummary = getString(R.string.ap_info_content_child_restrict_elementary);
                        break;
                    case JUNIOR_HIGH_SCHOOL:
                        filterSummary = getString(R.string.ap_info_content_child_restrict_junior);
                        break;
                    case HIGH_SCHOOL:
                        filterSummary = getString(R.string.ap_info_content_child_restrict_high);
                        break;
                    case USER_DEFINED:
                        filterSummary = getString(R.string.ap_info_content_child_restrict_user);
                        break;
                    default:
                        filterSummary = getString(R.string.ap_info_content_child_restrict_none);
                        break;
                }
            }

            items.add(new DeviceListAdapter2.ListItem(
                    getString(R.string.ap_info_dev_detail_caption_filter_type),
                    filterSummary,
                    DeviceListAdapter2.ListItem.ItemKind.content,
                    true, true, -1));
            trafficRow = items.size() - 1;
        }

        // ── Wifi section (link devices only) ─────────────────────────────────
        if (isLinkDevice) {
            items.add(new DeviceListAdapter2.ListItem(
                    getString(R.string.ap_info_dev_detail_caption_wifi_header),
                    "",
                    DeviceListAdapter2.ListItem.ItemKind.header,
                    false, false, -1));

            // Resolve Wlinfo (SSID) for the connected BSSID
            Wlinfo connectedInfo = null;
            // The break ends only the inner loop. Each group whose entries hold the connected
            // BSSID adds an SSID row, and connectedInfo keeps the last such entry.
            for (AccessPoint grp : groups) {
                for (Wlinfo wl : grp.apInfo.wlinfos) {
                    if (wl.getBssidtoString().equals(station.stationList.getConnectBSSID())) {
                        items.add(new DeviceListAdapter2.ListItem(
                                getString(R.string.ap_info_dev_detail_caption_ssid2),
                                wl.getSsid(),
                                DeviceListAdapter2.ListItem.ItemKind.content,
                                false, true, -1));
                        connectedInfo = wl;
                        break;
                    }
                }
            }

            String mldMac = station.stationList.getSta_mld_macaddress();
            // An MLD MAC that is null, empty or all zeros means a single-link connection.
            boolean isMLO = mldMac != null && !mldMac.isEmpty()
                    && !mldMac.equals("00:00:00:00:00:00");

            // A multi-link station shows no BSSID row.
            if (!isMLO) {
                items.add(new DeviceListAdapter2.ListItem(
                        getString(R.string.ap_info_dev_detail_caption_bssid2),
                        station.stationList.getConnectBSSID(),
                        DeviceListAdapter2.ListItem.ItemKind.content,
                        false, true, -1));
            }

            String bandLabel;
            // A multi-link station gets the MLO band label. Otherwise the label comes from the
            // matched entry's channel, with an empty result replaced by the 'other band' text, and
            // no matching entry means no band row.
            if (isMLO) {
                bandLabel = getString(R.string.ap_info_cmn_mlo);
            } else if (connectedInfo != null) {
                bandLabel = DeviceUtil.getChannelBandLabel(
                        mainActivity,
                        connectedInfo.getChannel(),
                        BackupFragment.hasSplitFiveGhzRadios(controller.device.apInfo));
                if (bandLabel.equals(""))
                    bandLabel = getString(R.string.ap_info_cmn_other_radio_wave_band);
            } else {
                bandLabel = null;
            }
            if (bandLabel != null) {
                items.add(new DeviceListAdapter2.ListItem(
                        getString(R.string.ap_signal_band_title),
                        bandLabel,
                        DeviceListAdapter2.ListItem.ItemKind.content,
                        false, true, -1));
            }

            // The signal row carries no text. Its icon is chosen from the station RSSI.
            items.add(new DeviceListAdapter2.ListItem(
                    getString(R.string.ap_signal_level_title),
                    "",
                    DeviceListAdapter2.ListItem.ItemKind.content,
                    false, true,
                    DeviceUtil.getSignalIconRes(station.stationList.getSta_rssi())));
        }

        // ── Network / monitoring section ──────────────────────────────────────
        boolean blocked    = false;
        boolean upnpBlocked = false;

        // Both block lists are searched only when security is supported and device control is
        // enabled. Each entry's MAC is normalized before it is compared with the device MAC.
        ArrayList<SecurityUPnPBlockDevice> upnpList = controller.upnpBlockDevices;
        if (controller.device.isSecuritySupported() && controller.deviceControlEnabled) {
            for (SecurityUPnPBlockDevice dev2 : upnpList) {
                if (device.deviceList.getDevicemacaddress().equals(
                        NavigationHelper.normalizeMac(dev2.getMacAddress()))) {
                    // action is kept in the field for the click handler's dialog text.
                    action        = dev2.getAction();
                    upnpBlocked   = true;
                    break;
                }
            }
        }

        ArrayList<SecurityBlockDevice> blockList = controller.blockDevices;
        if (controller.device.isSecuritySupported() && controller.deviceControlEnabled) {
            for (SecurityBlockDevice dev2 : blockList) {
                if (device.deviceList.getDevicemacaddress().equals(
                        NavigationHelper.normalizeMac(dev2.getMacAddress()))) {
                    blocked = true;
                    break;
                }
            }
        }

        // The network header appears only when at least one of the two rows below will.
        if (upnpBlocked || blocked) {
            items.add(new DeviceListAdapter2.ListItem(
                    getString(R.string.ap_info_dev_detail_caption_network),
                    "",
                    DeviceListAdapter2.ListItem.ItemKind.header,
                    false, false, -1));
        }

        upnpRow = -1;
        if (upnpBlocked) {
            String upnpValue;
            if (action == 0) {
                upnpValue = getString(R.string.ap_info_dev_detail_caption_block_device_upnp_off);
            } else {
                upnpValue = getString(R.string.ap_info_dev_detail_caption_block_device_upnp_on);
            }
            items.add(new DeviceListAdapter2.ListItem(
                    getString(R.string.ap_info_block_device_firewall_settings),
                    upnpValue,
                    DeviceListAdapter2.ListItem.ItemKind.content,
                    true, true, -1));
            upnpRow = items.size() - 1;
        }

        blockRow = -1;
        if (blocked) {
            items.add(new DeviceListAdapter2.ListItem(
                    getString(R.string.dev_info_item_network_access),
                    getString(R.string.dev_info_item_network_access_deny),
                    DeviceListAdapter2.ListItem.ItemKind.content,
                    true, true, -1));
            blockRow = items.size() - 1;
        }

        // Returns the field itself, which the row-index fields set above index into.
        return items;
    }

    /**
     * The device type request (DeviceTypeUpdater) is over, whatever its result: its progress
     * goes.
     */
    public final void onUpdateFinished() {
        // Called from the worker thread, so hiding the progress is posted to the UI thread.
        // Nothing happens once the activity is gone.
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.runOnUiThread(this::hideProgress);
        }
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    @Override
    public boolean isSecondaryScreen() {
        // Back handling: returns to the page given in the arguments, sliding right, and reports
        // the event as handled. Without an activity it reports false.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) return false;
        mainActivity.showScreen(returnPage, MainActivity.Direction.RIGHT, false, null);
        return true;
    }
}
