/*
 * Sorts the AP list by its display name. Multiplying the case-insensitive comparison by order
 * reverses it: with order -1, comparing "alpha" with "Beta" gives a positive result, so Beta sorts
 * first.
 */
package app.compare;

import java.util.Comparator;

import app.ap.ui.DeviceListAdapter;

/**
 * Orders AP rows by the name the list shows (nickname, else product name), ignoring case;
 * order 1 is ascending and -1 descending.
 */
public final class ApStatusComparator implements Comparator<DeviceListAdapter.ListItem> {
    public final int order;

    public ApStatusComparator(int order) {
        this.order = order;
    }

    private static String nameOf(DeviceListAdapter.ListItem item) {
        String name = item.device.userDefinedName;
        if (name == null || name.isEmpty()) {
            name = item.device.apInfo.getProductName();
        }
        // A missing name compares as the empty string, so such rows come first in ascending order.
        return name == null ? "" : name;
    }

    @Override
    public final int compare(DeviceListAdapter.ListItem first, DeviceListAdapter.ListItem second) {
        return order * nameOf(first).compareToIgnoreCase(nameOf(second));
    }
}
