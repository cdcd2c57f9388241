/*
 * Builds one horizontal row entirely in code, with no layout file: an icon, a column of name and
 * detail text that takes the spare width, and a right-aligned state column. The constructor
 * creates the four child views and exposes them. bind fills them from a device record, its vendor
 * nickname, kids timer, block state and content filter state. bind sets every view each time, so
 * calling it again on the same row shows another device with nothing left over from the last one.
 */
package app.ap.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.common.DeviceInfo;
import app.common.DeviceUtil;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.common.ContentsFilterInfo;

/**
 * A device row built in code: the type icon, the device's name, its address and vendor, and what
 * the AP does to it (blocked, UPnP blocked, kids timer, content filter).
 */
public final class BlockStateView extends LinearLayout {

    /** Whether the AP blocks the device, and its UPnP block entry (upnpAction of that entry). */
    public static final class BlockState {
        /**
         * bind is the only reader of these fields. upnpAction matters only when upnpBlocked is
         * true: 0 picks the off caption, and any other value picks the on caption.
         */
        public boolean blocked;
        public boolean upnpBlocked;
        public int upnpAction;
    }

    /**
     * Created once in the constructor; every bind call overwrites their contents.
     */
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView detailView;
    public final TextView stateView;

    public BlockStateView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        setPadding(padding, dp(12), padding, dp(12));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The ripple background is set only when the theme resolves selectableItemBackground;
        // otherwise the row has no background.
        TypedValue background = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            setBackgroundResource(background.resourceId);
        }

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(40), dp(40)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the text column all the width left between the icon and the
        // state column, so long text stays inside that space.
        LayoutParams textParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textParams.setMarginStart(dp(16));
        addView(texts, textParams);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(nameView);
        detailView = new TextView(context);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(detailView);

        stateView = new TextView(context);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        stateView.setGravity(Gravity.END);
        LayoutParams stateParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        stateParams.setMarginStart(dp(8));
        addView(stateView, stateParams);
    }

    /**
     * Multiplies by the screen density and rounds to whole pixels. At density 2.625, dp(16) is 42
     * and dp(12) is 31.5, which rounds to 32.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows device; station is its Wi-Fi record (null when it is wired or unknown), nickname the
     * vendor name, kidsTimer its kids timer (null when none runs), filterState its content filter
     * (null when none applies).
     */
    public final void bind(DataDevice device, DataStation station, String nickname, DeviceInfo kidsTimer,
                           BlockState blockState, ContentsFilterInfo.ContentsFilterState filterState) {
        Context context = getContext();
        DeviceList list = device.deviceList;
        // The device type number from the native list is turned into its enum constant, which
        // picks the icon.
        iconView.setImageResource(DeviceUtil.getDeviceTypeIconRes(DeviceList.EDeviceTypeJNI.valueOf(list.getDevicetype())));
        nameView.setText(device.getDisplayName());

        StringBuilder detail = new StringBuilder();
        if (list.getDeviceipaddr() != null && !list.getDeviceipaddr().equals("0.0.0.0")) {
            detail.append(list.getDeviceipaddr());
        }
        if (nickname != null && !nickname.isEmpty()) {
            if (detail.length() > 0) detail.append("  ");
            detail.append(nickname);
        }
        detailView.setText(detail);

        // Each active state adds one line, always in the order blocked, UPnP block, kids timer,
        // content filter. A blocked device with a kids timer shows two lines; with no states the
        // column stays empty.
        ArrayList<String> states = new ArrayList<>();
        if (blockState != null && blockState.blocked) {
            states.add(context.getString(R.string.dev_info_item_network_access_deny));
        }
        if (blockState != null && blockState.upnpBlocked) {
            // The UPnP line is the firewall caption, a space, then the off or on caption chosen by
            // upnpAction.
            states.add(context.getString(R.string.ap_info_block_device_firewall_settings) + " "
                    + context.getString(blockState.upnpAction == 0 ? R.string.ap_info_dev_detail_caption_block_device_upnp_off
                    : R.string.ap_info_dev_detail_caption_block_device_upnp_on));
        }
        if (kidsTimer != null) {
            states.add(context.getString(R.string.ap_info_title_child_timer));
        }
        if (filterState != null) {
            states.add(context.getString(filterLabel(filterState)));
        }
        stateView.setText(String.join("\n", states));
    }

    /**
     * Maps each filter level to its label string; any state not listed here gets the unset label.
     */
    private static int filterLabel(ContentsFilterInfo.ContentsFilterState state) {
        switch (state) {
            case UNLIMITED:
                return R.string.ap_info_content_child_restrict_none;
            case ELEMENTARY_SCHOOL:
                return R.string.ap_info_content_child_restrict_elementary;
            case JUNIOR_HIGH_SCHOOL:
                return R.string.ap_info_content_child_restrict_junior;
            case HIGH_SCHOOL:
                return R.string.ap_info_content_child_restrict_high;
            case USER_DEFINED:
                return R.string.ap_info_content_child_restrict_user;
            default:
                return R.string.ap_info_content_child_restrict_unset;
        }
    }
}
