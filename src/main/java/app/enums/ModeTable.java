/*
 * Maps a mode number from 1 to 7 to its position in the enum by a linear search of values(). Each
 * entry's value is its ordinal plus one, so ordinalOf(3) returns 2.
 */
package app.enums;

/**
 * The operating modes a router reports in its scan reply (RouterInfo.channelWidth, 1 to 7, read
 * from the capability bits), in the order the troubleshooting guide's switch uses.
 */
public enum ModeTable {
    MODE_1(1),
    MODE_2(2),
    MODE_3(3),
    MODE_4(4),
    MODE_5(5),
    MODE_6(6),
    MODE_7(7);

    public final int value;

    ModeTable(int value) {
        this.value = value;
    }

    /**
     * Position of the mode in this table, or -1 for a mode the table does not know.
     */
    public static int ordinalOf(int mode) {
        for (ModeTable entry : values()) {
            if (entry.value == mode) {
                return entry.ordinal();
            }
        }
        // Reached for 0, 8 or any other number outside 1 to 7, so callers must check for -1 before
        // indexing with the result.
        return -1;
    }
}
