/*
 * Mutable record for one statistics row. All fields are public and non-final, so any code holding
 * a row can flip checked or change value in place, and the change shows on the next bind.
 */
package blocklist;

/**
 * One row of the traffic statistics list (ListItemAdapter): a category with its on/off switch,
 * hours and chart colour (Maindata), or a section header.
 */
public final class ListEntry {
    public enum ItemType {
        Maindata,
        Header
    }

    /** Index of the category in the filter's category table. */
    public int index;
    public String name;
    /** Whether the category's filter is on. */
    public boolean checked;
    /** Hours of use. */
    public float value;
    /**
     * Colour of the category in the chart, as an Android colour int.
     */
    public int color;
    /**
     * Chooses between a category row and a header row.
     */
    public ItemType type;

    public ListEntry(int index, String name, boolean checked, float value, int color, ItemType type) {
        this.index = index;
        this.name = name;
        this.checked = checked;
        this.value = value;
        this.color = color;
        this.type = type;
    }
}
