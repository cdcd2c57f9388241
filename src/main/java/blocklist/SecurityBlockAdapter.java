/*
 * Shows URL allow and block rules in a RecyclerView, one row per SecurityBlockURLDetail. Binding a
 * row looks up the target device by MAC and picks an icon: the all-devices image, a decoded
 * thumbnail or a device-type icon. It then fills the device label, the URL in Unicode form, the
 * action and the checkbox. Decoded thumbnails are kept in bitmaps until recycleBitmaps recycles
 * them, which finalize also triggers. Row clicks go to the listener with the row's position.
 * activity, bitmaps and allChecked must be non-null before any row is bound; details may be null,
 * which shows an empty list.
 */
package blocklist;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.BitmapDecoder;
import app.common.DeviceUtil;
import app.database.dao.DataDevice;
import app.settings3.BlockController.BlockListener;

import java.io.File;
import java.net.IDN;
import java.util.ArrayList;

import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class SecurityBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MainActivity activity;
    public ArrayList<SecurityBlockURLDetail> details;
    public BlockListener listener;
    /**
     * When true, each bound row shows its checkbox row, and when false that row is hidden; it is
     * unboxed on every bind.
     */
    public Boolean allChecked;
    /**
     * Collects every bitmap decoded during binding so they can be recycled together.
     */
    public ArrayList<Bitmap> bitmaps;

    public final class BlockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final LinearLayout row;
        public final CheckBox checkBox;
        public final TextView macText;
        public final TextView actionText;
        public final TextView urlText;

        public BlockViewHolder(View root) {
            super(root);
            // The whole row is the click target.
            root.setOnClickListener(this);
            this.icon = (ImageView) root.findViewById(R.id.image_block_icon);
            this.row = (LinearLayout) root.findViewById(R.id.checkbox_block_row);
            this.checkBox = (CheckBox) root.findViewById(R.id.checkbox_block);
            this.macText = (TextView) root.findViewById(R.id.text_block_target);
            this.actionText = (TextView) root.findViewById(R.id.text_block_action);
            this.urlText = (TextView) root.findViewById(R.id.text_block_url);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            BlockListener listener = SecurityBlockAdapter.this.listener;
            if (listener == null) return;
            // The binding adapter position can be RecyclerView.NO_POSITION (-1) when the holder is
            // no longer bound, and it is passed on as is.
            listener.onItemClick(v, getBindingAdapterPosition());
        }
    }

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            // The finally block recycles the bitmaps even if super.finalize throws.
            recycleBitmaps();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        ArrayList<SecurityBlockURLDetail> arrayList = this.details;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BlockViewHolder targetHolder = (BlockViewHolder) holder;
        ArrayList<SecurityBlockURLDetail> arrayList = this.details;
        if (arrayList == null) {
            return;
        }
        SecurityBlockURLDetail detail = arrayList.get(position);
        // The device is looked up by MAC in the device database of the AP whose screens are open.
        DataDevice dataDevice = this.activity.getDeviceDatabase(this.activity.currentState.device.mac).getStationDao().findByMac(detail.getMac());
        // Unknown devices get a placeholder entry named by their MAC address
        if (dataDevice == null) {
            // The placeholder is marked with the unknown device type, which decides its icon when
            // no thumbnail path is set.
            dataDevice = new DataDevice();
            String mac = detail.getMac();
            dataDevice.userDefinedName = mac;
            dataDevice.mac = mac;
            dataDevice.deviceList = new DeviceList();
            dataDevice.deviceList.setDevicemacaddress(detail.getMac());
            dataDevice.deviceList.setDevicetype(DeviceList.EDeviceTypeJNI.unknown.ordinal());
        }
        // Icon choice: all-device rules get a fixed image. Otherwise a missing or empty thumbnail
        // path, or a thumbnail that fails to decode, falls back to the icon for the device type.
        if (detail.isTargetAllDevice()) {
            targetHolder.icon.setImageResource(R.drawable.ic_all_devices);
        } else {
            String thumbFilePath = dataDevice.thumbnailFilePath;
            if (thumbFilePath == null || thumbFilePath.isEmpty()) {
                targetHolder.icon.setImageResource(DeviceUtil.getDeviceTypeIconRes(DeviceList.EDeviceTypeJNI.valueOf(dataDevice.deviceList.getDevicetype())));
            } else {
                Resources resources = this.activity.getResources();
                int decodeWidth = resources.getDimensionPixelSize(R.dimen.block_icon_width);
                int decodeHeight = resources.getDimensionPixelSize(R.dimen.block_icon_height);
                // The thumbnail path is relative to the app's files directory and is decoded
                // sampled to the icon's pixel size.
                Bitmap decodeSampledBitmap = BitmapDecoder.decodeSampledBitmap(decodeWidth, decodeHeight, new File(this.activity.getFilesDir(), dataDevice.thumbnailFilePath).getAbsolutePath());
                if (decodeSampledBitmap == null) {
                    targetHolder.icon.setImageResource(DeviceUtil.getDeviceTypeIconRes(DeviceList.EDeviceTypeJNI.valueOf(dataDevice.deviceList.getDevicetype())));
                } else {
                    targetHolder.icon.setImageBitmap(decodeSampledBitmap);
                    // Each bind that decodes a thumbnail adds another bitmap, so the list grows
                    // with scrolling until recycleBitmaps empties it.
                    this.bitmaps.add(decodeSampledBitmap);
                }
            }
        }
        if (detail.isTargetAllDevice()) {
            targetHolder.macText.setText(R.string.target_all_devices);
        } else if (detail.getMac() != null) {
            targetHolder.macText.setText(detail.getMac());
            targetHolder.macText.setText(dataDevice.getDisplayName());
        } else {
            targetHolder.macText.setText(R.string.ap_info_content_child_restrict_unset);
        }
        // IDN.toUnicode turns punycode labels of the xn-- form back into Unicode for display, and
        // ASCII names pass through unchanged.
        String unicodeUrl = IDN.toUnicode(detail.getUrlfqdn());
        boolean isAllow = true;
        targetHolder.urlText.setText(unicodeUrl);
        // Only action 1 counts as allow; any other value, e.g. 0 or 2, is shown as block.
        if (detail.getAction() != 1) {
            isAllow = false;
        }
        if (isAllow) {
            targetHolder.actionText.setText(R.string.url_rule_allow);
        } else {
            targetHolder.actionText.setText(R.string.url_rule_block);
        }
        boolean isChecked = detail.getIsChecked();
        targetHolder.checkBox.setChecked(isChecked);
        if (this.allChecked.booleanValue()) {
            // 0 is VISIBLE and 8 is GONE.
            targetHolder.row.setVisibility(0);
        } else {
            targetHolder.row.setVisibility(8);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BlockViewHolder targetHolder = new BlockViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.list_item_security_block, parent, false));
        return targetHolder;
    }

    public void recycleBitmaps() {
        int i = 0;
        // Each bitmap is recycled and the list emptied, so a second call does nothing.
        while (i < this.bitmaps.size()) {
            this.bitmaps.get(i).recycle();
            i++;
        }
        this.bitmaps.clear();
    }
}
