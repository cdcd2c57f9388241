/*
 * Immutable value for one row of the security detail list: the kind picks the row's view type and
 * the other fields fill it. Title and subtitle may be null, since nothing here checks them.
 */
package blocklist;

/**
 * One row of the security detail list (BlockListAdapter): the device row, a header row, a
 * title/value detail row or a caption row. The kind's ordinal picks the view type, so the order
 * below is the one BlockListAdapter.getItemViewType relies on (explain 2, device 3).
 */
public final class DetailItem {
    /**
     * Adding a constant at the end keeps the other ordinals; inserting one or reordering shifts
     * the ordinals and with them the view types.
     */
    public enum Kind {
        header,
        detail,
        explain,
        device
    }

    public final Kind kind;
    public final String title;
    public final String subtitle;
    /**
     * Read by the adapter for the row's divider; this class only stores it.
     */
    public final boolean showDivider;

    public DetailItem(Kind kind, String title, String subtitle, boolean showDivider) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.showDivider = showDivider;
    }
}
