/*
 * Orders ApListAdapter.ApItem objects by their device's display name, ignoring case; as a raw
 * Comparator it fails the cast on any other argument type.
 */
package app.settings3;

import java.util.Comparator;

import app.ap.ui.ApListAdapter;

public final class DeviceNameComparator2 implements Comparator {

    @Override
    public int compare(Object obj0, Object obj1) {
        ApListAdapter.ApItem item0 = (ApListAdapter.ApItem)obj0;
        ApListAdapter.ApItem item1 = (ApListAdapter.ApItem)obj1;
        return item0.device.getDisplayName().compareToIgnoreCase(item1.device.getDisplayName());
    }
}
