/*
 * Backs an ExpandableListView with the groups list, each group showing its title and its
 * MenuItemModel children as rows. Group and child views are reused through a holder stored in the
 * view's tag, so id lookups happen only when a view is first inflated. A child's type ordinal
 * picks how its row looks: 0 is a switch row, 1 a plain clickable row, 2 a row with a visible
 * subtitle. context, inflater and groups are public and must be assigned before the list asks for
 * any view.
 */
package blocklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import jp.belviren.stationradar.R;

public final class ExpandableBlockAdapter extends BaseExpandableListAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<ExpandableGroup> groups;

    public static final class ChildViewHolder {
        public TextView subtitleText;
        public TextView titleText;
        public SwitchCompat toggle;
    }

    public static final class GroupViewHolder {
        public TextView titleText;
    }

    @Override // android.widget.ExpandableListAdapter
    public Object getChild(int groupPosition, int childPosition) {
        // Positions index straight into the lists, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return this.groups.get(groupPosition).children.get(childPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    @Override // android.widget.ExpandableListAdapter
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        View itemView;
        ChildViewHolder holder;
        MenuItemModel child = (MenuItemModel) getChild(groupPosition, childPosition);
        // A new view is inflated and its holder attached as the tag; a reused view returns the
        // holder stored when it was first inflated.
        if (view == null) {
            itemView = this.inflater.inflate(R.layout.list_item_filter, viewGroup, false);
            holder = new ChildViewHolder();
            holder.titleText = (TextView) itemView.findViewById(R.id.text_filter_title);
            holder.subtitleText = (TextView) itemView.findViewById(R.id.text_filter_subtitle);
            holder.toggle = (SwitchCompat) itemView.findViewById(R.id.switch_button_menu_item);
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (ChildViewHolder) view.getTag();
        }
        // Any ordinal other than 0, 1 or 2 updates nothing, leaving a reused view with its
        // previous row's contents.
        int ordinal = child.type.ordinal();
        // Switch rows show checked, and a click listener is attached only when the item is
        // enabled; a disabled item gets the disabled text color and no listener.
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

    @Override // android.widget.ExpandableListAdapter
    public int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).children.size();
    }

    @Override // android.widget.ExpandableListAdapter
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override // android.widget.ExpandableListAdapter
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override // android.widget.ExpandableListAdapter
    public long getGroupId(int groupPosition) {
        return 0L;
    }

    @Override // android.widget.ExpandableListAdapter
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        View itemView;
        GroupViewHolder group;
        ExpandableGroup groupItem = this.groups.get(groupPosition);
        if (view == null) {
            itemView = this.inflater.inflate(R.layout.list_item_filter_group, viewGroup, false);
            group = new GroupViewHolder();
            group.titleText = (TextView) itemView.findViewById(R.id.filter_group_title);
            itemView.setTag(group);
        } else {
            itemView = view;
            group = (GroupViewHolder) view.getTag();
        }
        group.titleText.setText(groupItem.title);
        // Removes any click listener and background the inflated or reused view carries, so the
        // group row shows only its title.
        itemView.setOnClickListener(null);
        itemView.setBackground(null);
        return itemView;
    }

    @Override // android.widget.ExpandableListAdapter
    public boolean hasStableIds() {
        return true;
    }

    @Override // android.widget.ExpandableListAdapter
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is reported selectable, whatever its type or enabled flag.
        return true;
    }
}
