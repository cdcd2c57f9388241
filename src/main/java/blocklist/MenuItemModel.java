/*
 * Plain mutable holder for one menu row; its defaults give an enabled, unchecked, title-only row
 * with empty texts.
 */
package blocklist;

import android.view.View;

/**
 * One row of the settings menus shown through FilterItemAdapter and ExpandableBlockAdapter. The
 * type's ordinal picks the row look: TOGGLE (0) a switch, clickable only while enabled;
 * STRINGS_ONLY (1) the title alone; STRINGS_TWO (2) title and subtitle.
 */
public final class MenuItemModel {
    public enum ItemType {
        TOGGLE,
        STRINGS_ONLY,
        STRINGS_TWO
    }

    public ItemType type = ItemType.STRINGS_ONLY;
    public String title = "";
    public String subtitle = "";
    public boolean checked;
    public boolean enabled = true;
    /**
     * Null by default, so a row has no click action until one is set.
     */
    public View.OnClickListener onClick;
}
