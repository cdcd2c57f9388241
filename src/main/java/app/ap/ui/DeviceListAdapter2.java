/*
 * Feeds a RecyclerView from the public items list using two view types, each inflated from its own
 * layout: 0 for header rows and 1 for title/value rows. The adapter keeps no copy of the list and
 * does not watch it, so callers edit or replace items and then call refresh. It also answers the
 * sticky-header callbacks: for any position it walks back to the nearest header and binds that
 * header's title into the pinned header view. Clicks go through RowHolder, which checks the
 * current item's clickable flag before calling itemClickListener.
 */
package app.ap.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.sticky.StickyHeaderCallbacks;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

/**
 * Title/value rows of a detail screen (the AP detail and the device detail), in sections that
 * start with a header row (view type 0). A clickable row reports its position to
 * itemClickListener.
 */
public final class DeviceListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderCallbacks {
    /**
     * Read directly at bind time and click time. A null list makes the adapter report no rows.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * May be null; clicks are then ignored.
     */
    public ItemClickListener itemClickListener;
    public final MainActivity activity;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static final class ListItem {
        public enum ItemKind {
            header,
            content
        }

        public String title;
        public String value;
        public final ItemKind kind;
        /**
         * Also decides whether the row view is enabled.
         */
        public boolean clickable;
        /** Drawn; a hidden row takes no space. */
        public boolean visible;
        /** Drawable shown before the title, or -1 for none. */
        public int iconRes;

        public ListItem(String title, String value, ItemKind kind, boolean clickable, boolean visible, int iconRes) {
            this.title = title;
            this.value = value;
            this.kind = kind;
            this.clickable = clickable;
            this.visible = visible;
            this.iconRes = iconRes;
        }
    }

    public DeviceListAdapter2(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Redraws every row from items as it is now.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Must agree with onCreateViewHolder, which treats 0 as a header and any other value as a
        // row.
        return items.get(position).kind == ListItem.ItemKind.header ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.list_item_ap_detail_header, parent, false));
        }
        return new RowHolder(inflater.inflate(R.layout.list_item_ap_detail, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        // Headers are always shown, whatever visible says. Only a content row with visible false
        // becomes GONE.
        holder.itemView.setVisibility(item.visible || item.kind == ListItem.ItemKind.header ? View.VISIBLE : View.GONE);
        // A hidden row gets height 0 and a shown row gets WRAP_CONTENT back. Holders are reused,
        // so without the reset a holder that once showed a hidden row would keep zero height for a
        // visible one.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null) {
            params.height = holder.itemView.getVisibility() == View.GONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(item.title);
            return;
        }
        RowHolder row = (RowHolder) holder;
        row.title.setText(item.title);
        row.value.setText(item.value);
        // Only positive ids show an icon, so both -1 and 0 hide it.
        if (item.iconRes > 0) {
            row.icon.setImageResource(item.iconRes);
            row.icon.setVisibility(View.VISIBLE);
        } else {
            row.icon.setVisibility(View.GONE);
        }
        // A row that is not clickable is also disabled, so it gives no pressed feedback.
        row.itemView.setClickable(item.clickable);
        row.itemView.setEnabled(item.clickable);
    }

    @Override
    public final Boolean isHeader(Integer position) {
        return items.get(position).kind == ListItem.ItemKind.header;
    }

    /**
     * Walks back from itemPosition to the nearest header, counting the item itself. Position 0 is
     * never tested and is the fallback. With headers at 0 and 4: item 6 gives 4, item 4 gives 4,
     * and item 3 checks 3, 2 and 1, then gives 0.
     */
    @Override
    public final Integer getHeaderPositionForItem(Integer itemPosition) {
        for (int i = itemPosition; i > 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public final Integer getHeaderLayoutId(Integer headerPosition) {
        // Same layout as the in-list header, so bindHeader finds the same detail_header text view.
        return R.layout.list_item_ap_detail_header;
    }

    @Override
    public final void bindHeader(View headerView, Integer headerPosition) {
        TextView title = headerView.findViewById(R.id.detail_header);
        // The title is read from the list at bind time, so the pinned header follows edits once
        // they are drawn.
        title.setText(items.get(headerPosition).title);
    }

    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public HeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.detail_header);
        }
    }

    /**
     * An inner class rather than a static one, so it can read the adapter's items and
     * itemClickListener.
     */
    public final class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final TextView title;
        public final TextView value;

        public RowHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.detail_icon);
            title = itemView.findViewById(R.id.detail_title);
            value = itemView.findViewById(R.id.detail_value);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is being removed or its data changed and has not been laid
            // out yet; the click is dropped. The clickable flag is read again from the current
            // item because it may have changed since binding.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || itemClickListener == null) {
                return;
            }
            if (items.get(position).clickable) {
                itemClickListener.onItemClick(position);
            }
        }
    }
}
