/*
 * Feeds a RecyclerView from the entries list of DetailItem rows, turning each row's kind into one
 * of three view types. getItemViewType maps the kind, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills it. Plain rows take title, subtitle, background and divider
 * from their item, and header rows show only the subtitle. The map row ignores its item and draws
 * from filterState. The fields are public and set from outside: activity is needed for inflating,
 * and filterState must be set before any map row is bound.
 */
package blocklist;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ap.ui.ApListAdapter;
import app.ap.ui.BlockStateView;

import java.util.ArrayList;
import jp.belviren.stationradar.R;

/**
 * View types 0, 1 and 2 select ItemHolder, MapHolder and HeaderHolder; getItemViewType and
 * onCreateViewHolder must keep the same mapping.
 */
public final class BlockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies the context for LayoutInflater, the resources for the header color and the context
     * for BlockStateView.
     */
    public FragmentActivity activity;
    public ArrayList<DetailItem> entries;
    public ApListAdapter.ApItem filterState;

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so nothing is shown until entries is assigned.
        ArrayList<DetailItem> arrayList = entries;
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are simply the positions, so an item's id changes when rows are inserted or removed
        // above it.
        return entries == null ? 0L : (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the kind's ordinal matters: ordinal 2 gives view type 2, ordinal 3 gives 1, and
        // every other ordinal, e.g. 0, gives 0. entries needs no null check here because
        // RecyclerView only asks for positions below getItemCount.
        int ordinal = entries.get(position).kind.ordinal();
        if (ordinal != 2) {
            return ordinal != 3 ? 0 : 1;
        }
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The view type is recomputed from the position, so each cast below matches the holder
        // that onCreateViewHolder built for that same type.
        if (viewType == 1) {
            ((MapHolder) holder).mapView.bind(this.filterState.device, this.filterState.info, this.filterState.nickname, this.filterState.kidsTimer, this.filterState.blockState, this.filterState.filterState);
        } else if (viewType != 2) {
            ItemHolder itemHolder = (ItemHolder) holder;
            DetailItem item = entries.get(position);
            itemHolder.titleText.setText(item.title);
            itemHolder.subtitleText.setText(item.subtitle);
            // Both branches set a color, so a recycled view never keeps the header tint from its
            // previous row.
            if (item.kind == DetailItem.Kind.header) {
                itemHolder.container.setBackgroundColor(ResourcesCompat.getColor(activity.getResources(), R.color.list_header_background, null));
            } else {
                itemHolder.container.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
            // GONE rather than INVISIBLE, so a row without a divider takes no space for it.
            if (item.showDivider) {
                itemHolder.divider.setVisibility(View.VISIBLE);
            } else {
                itemHolder.divider.setVisibility(View.GONE);
            }
        } else {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            DetailItem item = entries.get(position);
            headerHolder.headerText.setText(item.subtitle);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        if (viewType != 1) {
            if (viewType != 2) {
                View view = layoutInflater.inflate(R.layout.list_item_block, parent, false);
                ItemHolder itemHolder = new ItemHolder(view);
                itemHolder.titleText = (TextView) view.findViewById(R.id.text_title_row);
                itemHolder.subtitleText = (TextView) view.findViewById(R.id.text_subtitle_row);
                itemHolder.divider = view.findViewById(R.id.divider);
                itemHolder.container = (ConstraintLayout) view.findViewById(R.id.block_item_container);
                return itemHolder;
            }
            View view = layoutInflater.inflate(R.layout.list_item_block_header, parent, false);
            HeaderHolder itemHolder = new HeaderHolder(view);
            itemHolder.headerText = (TextView) view.findViewById(R.id.text_subtitle_row);
            return itemHolder;
        }
        // The map row is built in code rather than inflated, and the holder keeps that same view
        // as mapView so binding needs no lookup.
        BlockStateView filterView = new BlockStateView(this.activity);
        MapHolder mapHolder = new MapHolder(filterView);
        mapHolder.mapView = filterView;
        return mapHolder;
    }

    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderHolder(View view) {
            super(view);
        }
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public View divider;
        public TextView subtitleText;
        public TextView titleText;

        public ItemHolder(View view) {
            super(view);
        }
    }

    public final class MapHolder extends RecyclerView.ViewHolder {
        public BlockStateView mapView;

        public MapHolder(View view) {
            super(view);
        }
    }
}
