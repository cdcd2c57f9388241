/*
 * Supplies a RecyclerView with one flat list that mixes text-only section headers and access-point
 * device rows, and answers the sticky-header callbacks from that same list. Header rows (textOnly)
 * get view type 0 and the list_item_ap_header layout, while device rows get type 1 and a
 * BlockStateView bound from an ApItem. Each device ApItem works out its nickname, kids-timer
 * entry, block state and content-filter state once, in its constructor, from an ApState, so
 * binding only copies ready values. Callers assign items directly and set listener to receive taps
 * on device rows.
 */
package app.ap.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DeviceInfo;
import app.common.DeviceUtil;
import app.database.dao.AccessPoint;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;
import app.sticky.StickyHeaderCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.common.ContentsFilterDefaults;
import jp.belviren.stationradar.common.ContentsFilterInfo;
import jp.belviren.stationradar.common.DefaultContentsFilterInfo;

public final class ApListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderCallbacks {
    /**
     * A null list reads as empty for getItemCount and getItemId; positions index straight into it.
     */
    public ArrayList<ApItem> items;
    /**
     * Receives the adapter position of a tapped device row; while it is null, taps are ignored.
     */
    public OnItemClickListener listener;
    public final MainActivity activity;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static final class ApItem {
        public final BlockStateView.BlockState blockState;
        public final DataDevice device;
        public final DataStation info;
        public final DeviceInfo kidsTimer;
        public final ContentsFilterInfo.ContentsFilterState filterState;
        public final String nickname;
        public final String subtitle;
        public final String title;
        public final boolean textOnly;

        /**
         * Builds a header row: only title and subtitle are set, device fields are null and
         * nickname is empty.
         */
        public ApItem(String title, String subtitle) {
            this.textOnly = true;
            this.title = title;
            this.subtitle = subtitle;
            this.device = null;
            this.info = null;
            this.nickname = "";
            this.kidsTimer = null;
            this.blockState = null;
            this.filterState = null;
        }

        /**
         * Builds a device row; state may be null, which leaves the kids timer, block flags and
         * filter state at their empty values.
         */
        public ApItem(String mac, DataDevice device, DataStation info, HashMap<String, String> vendorNames, ApState state) {
            DeviceInfo childTimer;
            ContentsFilterInfo.ContentsFilterState filterState;
            BlockStateView.BlockState blockState;
            // Without a vendor name map the nickname is empty.
            String nickname = vendorNames != null ? DeviceUtil.lookupVendorName(vendorNames, mac) : "";
            // The all-zero MAC gets no nickname even if the map has an entry for it.
            if (mac.equals("00:00:00:00:00:00")) {
                nickname = "";
            }
            if (state == null) {
                childTimer = null;
            } else {
                APInfo ap2 = state.device.apInfo;
                // A missing apInfo counts as supporting the kids timer; the device's entry is then
                // looked up only while the timer feature is enabled, and otherwise stays null.
                if (ap2 == null ? true : ap2.isSupportKidsTimer()) {
                    childTimer = state.childTimer.isEnable() ? state.kidsTimers.findDevice(mac) : null;
                } else {
                    childTimer = null;
                }
            }
            // Starts unblocked; the two loops below run only when the AP supports security and
            // device control is on.
            BlockStateView.BlockState blockState2 = new BlockStateView.BlockState();
            blockState2.upnpBlocked = false;
            blockState2.upnpAction = 0;
            blockState2.blocked = false;
            if (state != null && state.device.isSecuritySupported() && state.deviceControlEnabled) {
                Iterator<SecurityUPnPBlockDevice> it = state.upnpBlockDevices.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    SecurityUPnPBlockDevice block = it.next();
                    // The first entry whose formatted MAC equals mac marks the row UPnP-blocked
                    // and copies that entry's action.
                    if (mac.equals(format.MacAddressUtils.formatMacAddress(block.getMacAddress()))) {
                        blockState2.upnpBlocked = true;
                        blockState2.upnpAction = block.getAction();
                        break;
                    }
                }
            }
            if (state != null && state.device.isSecuritySupported() && state.deviceControlEnabled) {
                Iterator<SecurityBlockDevice> it2 = state.blockDevices.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    SecurityBlockDevice device2 = it2.next();
                    // The first matching entry in the block list marks the row blocked.
                    if (mac.equals(format.MacAddressUtils.formatMacAddress(device2.getMacAddress()))) {
                        blockState2.blocked = true;
                        break;
                    }
                }
            }
            // Content filtering also needs the filter switched on and a premium plan; otherwise
            // filterState stays null.
            if (state != null && state.device.isSecuritySupported() && state.deviceControlEnabled && state.contentFilterEnabled && state.device.getPlanType() == AccessPoint.PlanType.premium) {
                Iterator<SecurityContentFilterDeviceSetting> it3 = state.contentFilterSettings.iterator();
                while (true) {
                    if (!it3.hasNext()) {
                        blockState = blockState2;
                        filterState = null;
                        break;
                    }
                    SecurityContentFilterDeviceSetting setting = it3.next();
                    // Here the setting's MAC is compared as returned, without formatting; if no
                    // setting matches, filterState ends as null.
                    if (setting.getMacAddress().equals(mac)) {
                        // WTB2 security uses ContentsFilterDefaults and every other value uses
                        // DefaultContentsFilterInfo; the setting's rule enables its categories,
                        // and the state matching those categories is kept.
                        ContentsFilterInfo info2 = switch (state.device.getSecurityFunctions()) {
                            case WTB2 -> new ContentsFilterDefaults();
                            default -> new DefaultContentsFilterInfo();
                        };
                        info2.setCategoriesEnabled(setting.getRule());
                        blockState = blockState2;
                        filterState = info2.getMatchingContentsFilterState();
                        break;
                    }
                }
            } else {
                filterState = null;
                blockState = blockState2;
            }
            this.textOnly = false;
            this.title = null;
            this.subtitle = null;
            this.device = device;
            this.info = info;
            this.nickname = nickname;
            this.kidsTimer = childTimer;
            this.blockState = blockState;
            this.filterState = filterState;
        }
    }

    /**
     * The two view references are filled in by onCreateViewHolder right after construction, so
     * they are null until then.
     */
    public final class TextHolder extends RecyclerView.ViewHolder {
        public TextView subtitleView;
        public TextView titleView;

        public TextHolder(View view) {
            super(view);
        }
    }

    public final class PagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final BlockStateView blockStateView;

        /**
         * The holder is its own click listener, so each device row view reports taps through
         * onClick.
         */
        public PagerHolder(BlockStateView view) {
            super(view);
            view.setOnClickListener(this);
            this.blockStateView = view;
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until a listener is set, and on a row whose position is stale.
            int position = getBindingAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onItemClick(position);
        }
    }

    public ApListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer getHeaderLayoutId(Integer num) {
        return R.layout.list_item_ap_header;
    }

    /**
     * headerType is used as a position in items, and that item's title and subtitle fill the
     * header view.
     */
    @Override
    public void bindHeader(View view, Integer headerType) {
        int i = headerType;
        ApItem item = this.items == null ? null : this.items.get(i);
        TextView textView = view.findViewById(R.id.text_title_row);
        textView.setText(item.title);
        TextView textView2 = view.findViewById(R.id.text_ap_header_subtitle);
        textView2.setText(item.subtitle);
    }

    @Override
    public Boolean isHeader(Integer num) {
        int i = num;
        ArrayList<ApItem> list = this.items;
        ApItem item = list == null ? null : list.get(i);
        return item.textOnly;
    }

    /**
     * Walks back from the given position to the nearest header above index 0, and falls back to 0
     * without checking it. Example: with items [H, D, D, H, D], position 4 checks 4 and then finds
     * the header at 3; position 2 checks 2 and 1, stops, and returns 0.
     */
    @Override
    public Integer getHeaderPositionForItem(Integer num) {
        Integer i = num;
        while (i.intValue() > 0) {
            if (isHeader(i).booleanValue()) {
                return i;
            }
            i = Integer.valueOf(i.intValue() - 1);
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    /**
     * The id is the position itself, so it follows where a row sits rather than which device it
     * shows.
     */
    @Override
    public long getItemId(int i) {
        if (this.items == null) {
            return 0L;
        }
        return i;
    }

    /**
     * 0 marks a header row and 1 a device row; onCreateViewHolder and onBindViewHolder rely on
     * these two values.
     */
    @Override
    public int getItemViewType(int i) {
        ArrayList<ApItem> list = this.items;
        return (list == null ? null : list.get(i)).textOnly ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ArrayList<ApItem> list = this.items;
        ApItem item = list == null ? null : list.get(i);
        // The view type decides the cast, matching the holder type that onCreateViewHolder made
        // for it.
        if (getItemViewType(i) == 0) {
            TextHolder textHolder = (TextHolder) holder;
            textHolder.titleView.setText(item.title);
            textHolder.subtitleView.setText(item.subtitle);
        } else {
            PagerHolder pagerHolder = (PagerHolder) holder;
            pagerHolder.blockStateView.bind(item.device, item.info, item.nickname, item.kidsTimer, item.blockState, item.filterState);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 inflates the header layout without attaching it and caches its two text views;
        // any other type gets a new BlockStateView built on the activity.
        if (i == 0) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.list_item_ap_header, viewGroup, false);
            TextHolder textHolder = new TextHolder(view);
            textHolder.titleView = view.findViewById(R.id.text_title_row);
            textHolder.subtitleView = view.findViewById(R.id.text_ap_header_subtitle);
            return textHolder;
        }
        return new PagerHolder(new BlockStateView(this.activity));
    }
}
