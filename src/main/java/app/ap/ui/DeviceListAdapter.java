/*
 * Feeds a RecyclerView of access points from a list of ListItem entries. Each entry is either a
 * section header (view type 0) or a device row (view type 1), and the adapter also supplies the
 * sticky-header callbacks that find and bind the header above any position. The public items list
 * is filled from outside, refreshList must be called after it changes, and a null list counts as
 * empty. meshMode picks the mesh header layouts and replaces a device row's security states with a
 * mesh agent count. Device rows are reset on every bind and then walk a chain of device checks
 * down to a single status, and their clicks go to the ApScanFragment held by listener.
 */
package app.ap.ui;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.emredavarci.circleprogressbar.CircleProgressBar;

import app.common.DeviceUtil;
import app.common.ViewUtil;
import app.database.dao.AccessPoint;
import app.settings3.ApScanFragment;
import app.settings3.ParentRef;
import app.settings3.ConfirmDialogClickListener;
import app.settings3.ReloadClickListener;
import app.dialog.InputDialogFragment;
import app.sticky.StickyHeaderCallbacks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderCallbacks {
    /**
     * When false, device icons are requested in their large form, because onBindViewHolder passes
     * the negation of this flag to DeviceUtil.loadDeviceIcon.
     */
    public boolean compactMode = false;
    /**
     * Chooses the mesh header layouts both when creating holders and for sticky headers. It also
     * skips the selectable background on device rows and makes them show an agent count instead of
     * any security state.
     */
    public boolean meshMode = false;
    /**
     * Raw list of ListItem values indexed by adapter position; every accessor casts its elements
     * to ListItem.
     */
    public ArrayList items;
    public final MainActivity activity;
    /**
     * Link to the scan fragment that handles row clicks; while it is null, clicks do nothing.
     */
    public ParentRef listener;

    /**
     * One row of the list: a header carries only a title, while a device row carries the access
     * point, its security state and a load progress.
     */
    public static final class ListItem {
        public final boolean isHeaderItem;
        public final String title;
        public AccessPoint device;
        /**
         * Security data read by device rows (license, notification mappings, activation flags),
         * which clicks switch between active and inactive.
         */
        public ApState securityInfo;
        /**
         * Load percentage for a device that is not ready yet; both 0 and 100 hide the progress
         * circle.
         */
        public int progress;

        public ListItem(boolean header, String title, AccessPoint device) {
            this.isHeaderItem = header;
            this.title = title;
            this.device = device;
        }
    }

    public DeviceListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Redraws every row from the list as it is now.
     */
    public final void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public final Integer getHeaderLayoutId(Integer pos) {
        // Sticky headers follow the same meshMode choice as onCreateViewHolder, so the floating
        // header matches the inline one.
        if (this.meshMode) {
            return Integer.valueOf(R.layout.ap_list_item_header_mesh);
        }
        return Integer.valueOf(R.layout.ap_list_item_header);
    }

    @Override
    public final void bindHeader(View header, Integer pos) {
        ListItem item;
        ArrayList list = this.items;
        if (list == null) {
            item = null;
        } else {
            item = (ListItem) list.get(pos.intValue());
        }
        // Only the title text is filled in on the sticky header view.
        TextView titleView = (TextView) header.findViewById(R.id.item_title);
        titleView.setText(item.title);
    }

    @Override
    public final Boolean isHeader(Integer pos) {
        ListItem item;
        ArrayList list = this.items;
        if (list == null) {
            item = null;
        } else {
            item = (ListItem) list.get(pos.intValue());
        }
        return item.isHeaderItem;
    }

    @Override
    public final Integer getHeaderPositionForItem(Integer pos) {
        Integer headerPos = 0;
        // Walk back towards the start until a header is found.
        for (; pos.intValue() > 0; pos = pos.intValue() - 1) {
            if (isHeader(pos)) {
                return pos;
            }
        }
        // Position 0 is never tested and is the fallback. With headers at 0 and 4, position 6
        // checks 6, 5 and 4 and returns 4, while position 3 checks 3, 2 and 1, finds none and
        // returns 0.
        return headerPos;
    }

    @Override
    public final int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        if (this.items == null) {
            return 0;
        }
        // The id is the position itself, so a row keeps its id only while it stays at the same
        // index.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        ListItem item;
        ArrayList list = this.items;
        if (list == null) {
            item = null;
        } else {
            item = (ListItem) list.get(position);
        }
        // 0 marks headers and 1 marks device rows; onCreateViewHolder and onBindViewHolder branch
        // on these same values.
        return item.isHeaderItem ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item;
        ArrayList list = this.items;
        boolean hasMeshInfo = false;
        if (list == null) {
            item = null;
        } else {
            item = (ListItem) list.get(position);
        }
        if (getItemViewType(position) == 0) {
            // Header rows need only their title, and nothing below applies to them.
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.titleView.setText(item.title);
            return;
        }
        DeviceViewHolder vh = (DeviceViewHolder) holder;
        // Holders are recycled, so every view is first returned to a default state (0 visible, 4
        // invisible, 8 gone, full opacity) before this row's checks change it. Otherwise a dimmed
        // or hidden view from an earlier row would carry over.
        vh.container.setClickable(true);
        if (!this.meshMode) {
            // The theme's selectable background is restored here because a not-ready row clears it
            // further down; mesh rows never set it.
            TypedArray a = this.activity.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            Drawable drawable = a.getDrawable(0);
            a.recycle();
            vh.container.setBackground(drawable);
        }
        vh.nameText.setVisibility(0);
        vh.modeText.setVisibility(0);
        vh.signalText.setVisibility(8);
        vh.securityText.setVisibility(8);
        vh.warningView.setVisibility(8);
        vh.iconView.setVisibility(0);
        vh.statusIcon.setVisibility(4);
        vh.loadingBar.setVisibility(0);
        vh.secureIcon.setVisibility(8);
        vh.lockIcon.setVisibility(8);
        vh.alertIcon.setVisibility(8);
        vh.progressCircle.setVisibility(8);
        vh.nameText.setAlpha(1.0f);
        vh.modeText.setAlpha(1.0f);
        vh.signalText.setAlpha(1.0f);
        vh.securityText.setAlpha(1.0f);
        vh.warningView.setAlpha(1.0f);
        vh.iconView.setAlpha(1.0f);
        vh.statusIcon.setAlpha(1.0f);
        vh.secureIcon.setAlpha(1.0f);
        vh.lockIcon.setAlpha(1.0f);
        vh.alertIcon.setAlpha(1.0f);
        // A user-defined name wins, and a null or empty one falls back to the product name.
        if (item.device.userDefinedName == null || item.device.userDefinedName.isEmpty()) {
            vh.nameText.setText(item.device.apInfo.getProductName());
        } else {
            vh.nameText.setText(item.device.userDefinedName);
        }
        // Each device mode picks a row icon and fills the mode label with its name. Any mode not
        // listed falls to the PC icon and the not-a-NAS label.
        switch (item.device.apInfo.getDeviceMode()) {
            case ROUTER:
                vh.iconView.setImageResource(R.drawable.common_router_1);
                vh.modeText.setText(this.activity.getString(R.string.ap_scan_device_mode, this.activity.getString(R.string.common_device_mode_router)));
                break;
            case AUTO_ROUTER:
                vh.iconView.setImageResource(R.drawable.common_router_1);
                vh.modeText.setText(this.activity.getString(R.string.ap_scan_device_mode, this.activity.getString(R.string.common_device_mode_auto_router)));
                break;
            case BRIDGE:
                vh.iconView.setImageResource(R.drawable.common_newwork_1);
                vh.modeText.setText(this.activity.getString(R.string.ap_scan_device_mode, this.activity.getString(R.string.common_device_mode_bridge)));
                break;
            case AUTO_BRIDGE:
                vh.iconView.setImageResource(R.drawable.common_newwork_1);
                vh.modeText.setText(this.activity.getString(R.string.ap_scan_device_mode, this.activity.getString(R.string.common_device_mode_auto_bridge)));
                break;
            case WIRELESS_BRIDGE:
                vh.iconView.setImageResource(R.drawable.common_genchu_bridge_img);
                vh.modeText.setText(this.activity.getString(R.string.ap_scan_device_mode, this.activity.getString(R.string.common_device_mode_wireless_bridge)));
                break;
            case ETHERNET_CONVERTER:
                vh.iconView.setImageResource(R.drawable.common_serial);
                vh.modeText.setText(this.activity.getString(R.string.ap_scan_device_mode, this.activity.getString(R.string.common_device_mode_ethernet_converter)));
                break;
            default:
                vh.iconView.setImageResource(R.drawable.common_pc);
                vh.modeText.setText(this.activity.getString(R.string.ap_scan_device_mode, this.activity.getString(R.string.common_device_mode_not_a_nas)));
                break;
        }
        boolean large = !this.compactMode;
        // The loader reports whether it could show an icon. Until it can, the spinner stays and
        // the icon is only invisible, so the row layout does not shift.
        if (DeviceUtil.loadDeviceIcon(this.activity, item.device, vh.statusIcon, large)) {
            vh.statusIcon.setVisibility(0);
            vh.loadingBar.setVisibility(4);
        } else {
            vh.statusIcon.setVisibility(4);
            vh.loadingBar.setVisibility(0);
        }
        // In mesh mode the row shows a yellow marker and the agent count, then returns before any
        // security check.
        if (this.meshMode) {
            vh.secureIcon.setImageResource(R.drawable.state_yellow);
            vh.secureIcon.setVisibility(0);
            TextView textView = vh.signalText;
            MainActivity mainActivity = this.activity;
            Integer[] numArr = new Integer[1];
            if (item.device.apInfo.getEasyMeshInfo() != null) {
                hasMeshInfo = true;
            }
            // Only the low 16 bits of the agent count are used, and with no mesh info the count is
            // 0.
            numArr[0] = Integer.valueOf(hasMeshInfo ? item.device.apInfo.getEasyMeshInfo().getEasyMeshAgentCountAll() & 65535 : 0);
            textView.setText(mainActivity.getString(R.string.ap_mesh, numArr));
            vh.signalText.setVisibility(0);
            return;
        }
        // The checks below run in order and most return at the first match, so a row shows one
        // status. An existence other than 1 ends here.
        AccessPoint currentAp = item.device;
        // Rows whose existence is not 1 show only a lock state. Unsupported or non-retryable
        // ones are also dimmed to 0.3 alpha.
        if (currentAp.existence != 1) {
            if (!currentAp.isSecuritySupported() || !currentAp.retryable) {
                vh.lockIcon.setImageResource(R.drawable.state_red);
                vh.lockIcon.setVisibility(0);
                vh.securityText.setText(this.activity.getString(R.string.secserv_status_license_undefined));
                vh.securityText.setVisibility(0);
                vh.nameText.setAlpha(0.3f);
                vh.modeText.setAlpha(0.3f);
                vh.signalText.setAlpha(0.3f);
                vh.securityText.setAlpha(0.3f);
                vh.warningView.setAlpha(0.3f);
                vh.iconView.setAlpha(0.3f);
                vh.statusIcon.setAlpha(0.3f);
                vh.secureIcon.setAlpha(0.3f);
                vh.lockIcon.setAlpha(0.3f);
                vh.alertIcon.setAlpha(0.3f);
                return;
            }
            // Supported, retryable rows keep full opacity with a yellow lock and the password
            // text; onClick retries exactly these rows.
            vh.lockIcon.setImageResource(R.drawable.state_yellow);
            vh.lockIcon.setVisibility(0);
            vh.securityText.setText(this.activity.getString(R.string.secserv_out_of_password_device));
            vh.securityText.setVisibility(0);
            return;
        }
        AccessPoint accessPoint = item.device;
        // With responseCount 0 nothing more is set, so the row keeps only the name, mode and icon
        // state set above.
        if (accessPoint.responseCount != 0) {
            // A different network segment is reported before any license check and ends the bind.
            if (accessPoint.apInfo.isSegmentDiffered()) {
                vh.lockIcon.setImageResource(R.drawable.state_red);
                vh.lockIcon.setVisibility(0);
                vh.securityText.setText(R.string.ap_scan_segment_differed);
                vh.securityText.setVisibility(0);
                return;
            }
            // Without license info the row stops at a yellow unknown-license state.
            if (!item.device.hasLicenseInfo()) {
                vh.lockIcon.setImageResource(R.drawable.state_yellow);
                vh.lockIcon.setVisibility(0);
                vh.securityText.setText(R.string.secserv_license_unkown_android);
                vh.securityText.setVisibility(0);
                return;
            }
            // A disconnected internet status only adds the alert icon and the warning text. It
            // does not return, so the states below still apply.
            switch (item.device.apInfo.getInternetStatus()) {
                case DISCONNECTED:
                    vh.alertIcon.setVisibility(0);
                    vh.warningView.setVisibility(0);
                    break;
            }
            AccessPoint accessPoint2 = item.device;
            // A device lacking API support, a credential or a session is shown as an old device,
            // and the later states are skipped.
            if (!accessPoint2.apiSupported || accessPoint2.credential == null || accessPoint2.sessionInfo == null) {
                vh.lockIcon.setImageResource(R.drawable.state_red);
                vh.lockIcon.setVisibility(0);
                vh.securityText.setText(this.activity.getString(R.string.secserv_old_device));
                vh.securityText.setVisibility(0);
            } else if (!accessPoint2.ready) {
                // A device that is not ready yet is made unclickable with no ripple and dimmed to
                // 0.3 alpha. onClick also ignores such rows.
                vh.container.setClickable(false);
                vh.container.setBackground(null);
                vh.nameText.setAlpha(0.3f);
                vh.modeText.setAlpha(0.3f);
                vh.iconView.setAlpha(0.3f);
                vh.statusIcon.setAlpha(0.3f);
                // The circle shows only strictly between the bounds: progress 45 draws 45, while 0
                // and 100 hide it.
                if (item.progress == 100 || item.progress == 0) {
                    vh.progressCircle.setVisibility(8);
                } else {
                    vh.progressCircle.setVisibility(0);
                    vh.progressCircle.setProgress(item.progress);
                }
                vh.warningView.setAlpha(0.3f);
                vh.alertIcon.setAlpha(0.3f);
            } else if (accessPoint2.errorCode != 0) {
                vh.lockIcon.setImageResource(R.drawable.state_red);
                vh.lockIcon.setVisibility(0);
                Bufpkt2.ResultCode.fromCode(item.device.errorCode);
                // Any nonzero error code gets the same generic message.
                vh.securityText.setText(this.activity.getString(R.string.bufpkt2_error_common_geterror));
                vh.securityText.setVisibility(0);
            } else {
                if (accessPoint2.isSecuritySupported() && item.securityInfo.license != null) {
                    if (item.securityInfo.deviceControlEnabled) {
                        // With device control on, the license state picks the signal text and the
                        // icon colour.
                        switch (item.securityInfo.license.getState()) {
                            case DISABLED:
                                vh.signalText.setText(R.string.secserv_status_license_disabled);
                                vh.secureIcon.setImageResource(R.drawable.state_orange_door_1);
                                break;
                            case DELETED:
                                vh.signalText.setText(R.string.secserv_status_license_unregistered);
                                vh.secureIcon.setImageResource(R.drawable.state_gray);
                                break;
                            case EXPIRED:
                            case ENABLED:
                                // ENABLED and EXPIRED share the date checks, so the stored expiry
                                // time decides the text, not the state alone.
                                SecurityStatusLicense license = item.securityInfo.license;
                                Calendar currentDate = Calendar.getInstance();
                                Calendar expireDate = Calendar.getInstance();
                                expireDate.setTimeInMillis(license.getExpiredate());
                                // Past the expiry time the text is normally "expired". Only a
                                // device that needs a firmware update, whose state is EXPIRED and
                                // whose expiry is 0, is told to update its firmware instead.
                                if (currentDate.getTimeInMillis() > license.getExpiredate()) {
                                    if (!DeviceUtil.needsFirmwareUpdate(item.securityInfo.device.apInfo.getProductName(), item.securityInfo.device.apInfo.getFwVersion()) || license.getState() != SecurityStatusLicense.State.EXPIRED || license.getExpiredate() != 0) {
                                        vh.signalText.setText(R.string.secserv_status_license_expired);
                                        vh.secureIcon.setImageResource(R.drawable.state_red_1);
                                        break;
                                    } else {
                                        vh.signalText.setText(R.string.secserv_fw_update);
                                        vh.secureIcon.setImageResource(R.drawable.state_red_1);
                                        break;
                                    }
                                } else if (ViewUtil.daysBetween(expireDate, currentDate) <= 31 && ViewUtil.daysBetween(expireDate, currentDate) >= 0) {
                                    // Reached when ViewUtil.daysBetween of the expiry and now lies
                                    // from 0 to 31. Calendar fields 1, 2 and 5 are year, month and
                                    // day of month; the month is zero-based, so 1 is added, e.g. a
                                    // March expiry shows 3.
                                    vh.signalText.setText(this.activity.getString(R.string.secserv_status_license_expire_will, new Object[]{Integer.valueOf(expireDate.get(1)), Integer.valueOf(expireDate.get(2) + 1), Integer.valueOf(expireDate.get(5))}));
                                    vh.secureIcon.setImageResource(R.drawable.state_orange_door_1);
                                    break;
                                } else {
                                    // Any expiry further away than that window is shown as enabled
                                    // in green.
                                    vh.signalText.setText(R.string.secserv_status_license_enabled);
                                    vh.secureIcon.setImageResource(R.drawable.state_green);
                                    break;
                                }
                            case FAILED_TO_GET:
                            case UNDEFINED:
                                vh.signalText.setText(R.string.secserv_status_license_unknown);
                                vh.secureIcon.setImageResource(R.drawable.state_gray);
                                break;
                        }
                    } else {
                        // With device control off, the row asks for activation, naming the WTB2
                        // mode or otherwise the WLT mode.
                        String string;
                        switch (item.securityInfo.device.getSecurityFunctions()) {
                            case WTB2:
                                string = this.activity.getString(R.string.security_mode_WTB2);
                                break;
                            default:
                                string = this.activity.getString(R.string.security_mode_WLT);
                                break;
                        }
                        vh.signalText.setText(this.activity.getString(R.string.secserv_status_need_activation, new Object[]{string}));
                        vh.secureIcon.setImageResource(R.drawable.state_gray);
                    }
                    // The signal text and icon set in either branch above are shown together here.
                    vh.signalText.setVisibility(0);
                    vh.secureIcon.setVisibility(0);
                }
                // New notifications are those whose time is later than the device's
                // lastCheckedTime; e.g. times 100, 200 and 300 against 150 count as 2. A count of
                // 0 leaves the lock hidden.
                if (item.device.isSecuritySupported()) {
                    int newNotifications = 0;
                    ArrayList<SecurityNotificationDetail> notifications = item.securityInfo.mappings;
                    Iterator<SecurityNotificationDetail> iterator = notifications.iterator();
                    while (true) {
                        boolean hasNext = iterator.hasNext();
                        if (!hasNext) {
                            break;
                        }
                        SecurityNotificationDetail value = iterator.next();
                        if (value.getTime() > item.device.lastCheckedTime) {
                            newNotifications++;
                        }
                    }
                    if (newNotifications != 0) {
                        vh.lockIcon.setImageResource(R.drawable.state_yellow);
                        vh.securityText.setText(this.activity.getString(R.string.secserv_license_notification, new Object[]{Integer.valueOf(newNotifications)}));
                        vh.securityText.setVisibility(0);
                        vh.lockIcon.setVisibility(0);
                    }
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        if (viewType == 0) {
            // The header layout follows meshMode as it stands when the holder is created.
            View view = this.meshMode ? layoutInflater.inflate(R.layout.ap_list_item_header_mesh, parent, false) : layoutInflater.inflate(R.layout.ap_list_item_header, parent, false);
            HeaderViewHolder vh = new HeaderViewHolder(view);
            vh.titleView = (TextView) view.findViewById(R.id.item_title);
            return vh;
        }
        // Every other view type gets the device row layout.
        return new DeviceViewHolder(layoutInflater.inflate(R.layout.ap_list_item_detail, parent, false));
    }

    /**
     * Holds the device row's views, looked up once when the holder is created, and turns a tap on
     * the row into a fragment action.
     */
    public final class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ConstraintLayout container;
        public final ImageView iconView;
        public final TextView modeText;
        public final ImageView statusIcon;
        public final ProgressBar loadingBar;
        public final TextView nameText;

        public final TextView securityText;
        public final ImageView secureIcon;
        public final ImageView lockIcon;
        public final ImageView alertIcon;
        public final CircleProgressBar progressCircle;
        public final TextView signalText;
        public final TextView warningView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
            this.container = (ConstraintLayout) itemView.findViewById(R.id.ap_detail_container);
            this.iconView = (ImageView) itemView.findViewById(R.id.ap_list_item_icon);
            this.modeText = (TextView) itemView.findViewById(R.id.length1);
            this.statusIcon = (ImageView) itemView.findViewById(R.id.fileicon);
            this.loadingBar = (ProgressBar) itemView.findViewById(R.id.pb_portal_loading);
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.signalText = (TextView) itemView.findViewById(R.id.filesize);
            this.securityText = (TextView) itemView.findViewById(R.id.elastos_File_Last);
            this.warningView = (TextView) itemView.findViewById(R.id.tv_connect_will);
            this.secureIcon = (ImageView) itemView.findViewById(R.id.security_icon);
            this.lockIcon = (ImageView) itemView.findViewById(R.id.ic_ap_list_lock);
            this.alertIcon = (ImageView) itemView.findViewById(R.id.ic_ap_list_alert);
            this.progressCircle = (CircleProgressBar) itemView.findViewById(R.id.progressCircle);
        }

        @Override
        public final void onClick(View view) {
            ParentRef parentRef = DeviceListAdapter.this.listener;
            if (parentRef != null) {
                ApScanFragment apScanFragment = parentRef.fragment;
                // The adapter position indexes the fragment's own items list, so that list must be
                // in the same order as this adapter's items.
                int index = getBindingAdapterPosition();
                MainActivity containerActivity = (MainActivity) apScanFragment.getActivity();
                if (containerActivity != null) {
                    // The activity is told of the selection before the position is checked, so it
                    // hears of a tap even when the position is no longer known.
                    containerActivity.onApItemSelected();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ListItem item = (ListItem) apScanFragment.items.get(index);
                    if (item != null) {
                        // Devices still loading do not react to clicks.
                        if (item.device.existence == 1 && (!item.device.ready && item.device.responseCount != 0)) {
                            return;
                        }
                        // A reachable device on a different segment opens the troubleshooting
                        // guide, which is told whether the device is unregistered.
                        if (item.device.existence == 1 && item.device.responseCount > 0 && item.device.apInfo.isSegmentDiffered()) {
                            apScanFragment.showTroubleshootGuide(DeviceUtil.buildDeviceStatus(item.device), !item.device.isRegistered(), MainActivity.ListScreen.AP_list);
                        } else if (item.device.existence == 1 || !item.device.isSecuritySupported() || !item.device.retryable) {
                            // A present device with no error, or one without API support, goes
                            // straight to the IP conflict check with its security data marked
                            // inactive.
                            if (item.device.existence == 1 && (item.device.errorCode == 0 || !item.device.apiSupported)) {
                                item.securityInfo.active = false;
                                apScanFragment.checkIpConflict(item);
                                return;
                            }
                            // Every remaining case in this branch shows an information dialog. A
                            // present device with an error code gets its error text; any other
                            // device gets the rule message and a confirm listener.
                            InputDialogFragment dialog = new InputDialogFragment();
                            dialog.title = apScanFragment.getString(R.string.softap_information);
                            if (item.device.existence == 1 && item.device.errorCode != 0) {
                                dialog.message = ViewUtil.getErrorText(apScanFragment.getContext(), Bufpkt2.ResultCode.fromCode(item.device.errorCode));
                                // Codes 8 and 11 put the edit label on the positive button instead
                                // of OK.
                                if (item.device.errorCode == 8 || item.device.errorCode == 11) {
                                    dialog.positiveLabel = apScanFragment.getString(R.string.settings_diskmanage_webaccess_edit);
                                } else {
                                    dialog.positiveLabel = apScanFragment.getString(R.string.common_ok);
                                }
                                dialog.negativeLabel = apScanFragment.getString(R.string.view_cancel);
                            } else {
                                dialog.message = apScanFragment.getString(R.string.rule_past_a_msg);
                                dialog.positiveLabel = apScanFragment.getString(R.string.common_ok);
                                dialog.negativeLabel = apScanFragment.getString(R.string.common_cancel);
                                dialog.subtitle = apScanFragment.getString(R.string.rule_era_p_hint);
                                dialog.itemListener = new ConfirmDialogClickListener(parentRef, item, containerActivity);
                            }
                            // Both dialog forms reload through ReloadClickListener when the
                            // positive button is pressed.
                            dialog.positiveListener = new ReloadClickListener(parentRef, item);
                            FragmentManager fm = apScanFragment.getFragmentManager();
                            // Without a fragment manager the dialog is not shown.
                            if (fm != null) {
                                dialog.show(fm, "");
                            }
                        } else if (item.device.retryable) {
                            // A missing, supported, retryable device is retried: its security data
                            // is marked active and unloaded, the error code is cleared, and the IP
                            // conflict check runs again.
                            item.securityInfo.active = true;
                            item.securityInfo.loaded = false;
                            item.device.errorCode = 0;
                            apScanFragment.checkIpConflict(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the header title view, which onCreateViewHolder sets after construction.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
