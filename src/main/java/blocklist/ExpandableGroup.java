/*
 * Holds one titled group of MenuItemModel children, starting with an empty title and list;
 * addChild appends in order.
 */
package blocklist;

import java.util.ArrayList;

public final class ExpandableGroup {
    public final ArrayList<MenuItemModel> children;
    public String title;

    public ExpandableGroup() {
        this.title = "";
        this.children = new ArrayList<>();
    }

    public final void addChild(MenuItemModel data) {
        this.children.add(data);
    }
}
