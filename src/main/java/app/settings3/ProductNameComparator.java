/*
 * Sorts DeviceListAdapter rows case-insensitively. A null or empty nickname counts as unset.
 * Example: a row with nickname "den" and a row with no nickname and product "AX" compare as "den"
 * against "AX", so the product-named row sorts first.
 */
package app.settings3;

import app.ap.ui.DeviceListAdapter.ListItem;

import java.util.Comparator;

/** Orders items by nickname, falling back to the product name when no nickname is set. */
public final class ProductNameComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ListItem firstItem = (ListItem)first;
      ListItem secondItem = (ListItem)second;
      String firstName = firstItem.device.userDefinedName;
      if (firstName != null && !firstName.isEmpty()) {
         firstName = firstItem.device.userDefinedName;
      } else {
         firstName = firstItem.device.apInfo.getProductName();
      }

      String secondName = secondItem.device.userDefinedName;
      if (secondName != null && !secondName.isEmpty()) {
         secondName = secondItem.device.userDefinedName;
      } else {
         secondName = secondItem.device.apInfo.getProductName();
      }

      return firstName.compareToIgnoreCase(secondName);
   }
}
