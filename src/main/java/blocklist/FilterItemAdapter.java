/*
 * Shows a flat list of MenuItemModel rows in an adapter-backed list, binding each one the same way
 * as the children in ExpandableBlockAdapter. getView reuses a row's holder from the view's tag,
 * and the model's type ordinal decides whether a switch, a plain title or a title with subtitle is
 * shown.
 */
package blocklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import jp.belviren.stationradar.R;

public final class FilterItemAdapter extends BaseAdapter {
    public final ArrayList<MenuItemModel> items;
    public final Context context;
    public final LayoutInflater inflater;

    public static final class FilterItemHolder {
        public TextView titleText;
        public TextView subtitleText;
        public SwitchCompat toggle;
    }

    public FilterItemAdapter(Context context, ArrayList<MenuItemModel> arrayList) {
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE, so this fetches the system
        // LayoutInflater; the list is kept by reference, so later changes to it show after
        // notifyDataSetChanged.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.items = arrayList;
        this.context = context;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        FilterItemHolder holder;
        MenuItemModel child = this.items.get(position);
        // Ids are looked up only on first inflation; a reused view yields the holder stored in its
        // tag.
        if (view == null) {
            itemView = this.inflater.inflate(R.layout.list_item_filter, viewGroup, false);
            holder = new FilterItemHolder();
            holder.titleText = (TextView) itemView.findViewById(R.id.text_filter_title);
            holder.subtitleText = (TextView) itemView.findViewById(R.id.text_filter_subtitle);
            holder.toggle = (SwitchCompat) itemView.findViewById(R.id.switch_button_menu_item);
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (FilterItemHolder) view.getTag();
        }
        int ordinal = child.type.ordinal();
        // Type 0 shows the switch set to checked; a disabled item gets the disabled text color and
        // no click listener is attached.
        if (ordinal == 0) {
            if (!child.enabled) {
                holder.titleText.setTextColor(this.context.getResources().getColor(R.color.text_disabled));
            }
            holder.titleText.setText(child.title);
            holder.subtitleText.setVisibility(View.GONE);
            holder.toggle.setVisibility(View.VISIBLE);
            holder.toggle.setChecked(child.checked);
            if (child.enabled) {
                itemView.setOnClickListener(child.onClick);
            }
        } else if (ordinal == 1) {
            holder.titleText.setText(child.title);
            holder.subtitleText.setVisibility(View.GONE);
            holder.toggle.setVisibility(View.GONE);
            itemView.setOnClickListener(child.onClick);
        } else if (ordinal == 2) {
            holder.titleText.setText(child.title);
            holder.subtitleText.setText(child.subtitle);
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.toggle.setVisibility(View.GONE);
            itemView.setOnClickListener(child.onClick);
        }
        return itemView;
    }
}
