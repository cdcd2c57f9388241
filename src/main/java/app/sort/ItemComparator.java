/*
 * Sorts ListEntry rows by value: order multiplies the reversed Float.compare, so 1 puts the
 * largest first, -1 the smallest, and an order of 0 makes every pair compare equal.
 */
package app.sort;

import java.util.Comparator;

import blocklist.ListEntry;

/**
 * Orders the category rows of the traffic statistics by their use (value); order 1 puts the
 * largest first, -1 the smallest.
 */
public final class ItemComparator implements Comparator<ListEntry> {
    public final int order;

    public ItemComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(ListEntry first, ListEntry second) {
        return order * Float.compare(second.value, first.value);
    }
}
