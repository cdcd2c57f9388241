/*
 * Sorts ApItem rows; the device list applies it to each section before adding the header. Names
 * compare case-insensitively, so "alpha" sorts before "Beta".
 */
package app.settings3;

import app.ap.ui.ApListAdapter.ApItem;

import java.util.Comparator;

/** Puts text-only items first, then orders by display name. */
public final class DeviceNameComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ApItem firstItem = (ApItem)first;
      ApItem secondItem = (ApItem)second;
      boolean textOnly = firstItem.textOnly;
      return textOnly != secondItem.textOnly ? (textOnly ? -1 : 1) : firstItem.device.getDisplayName().compareToIgnoreCase(secondItem.device.getDisplayName());
   }
}
