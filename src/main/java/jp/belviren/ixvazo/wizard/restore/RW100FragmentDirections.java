/*
 * Builds the navigation action that leaves RW100 with one required argument, the MAC address to
 * restore. rwActionConfirmationFragment refuses null and wraps the address in
 * RwActionConfirmationFragment. NavController reads that object's getActionId and getArguments.
 * equals and hashCode make two actions for the same address interchangeable, for example as map
 * keys.
 */
package jp.belviren.ixvazo.wizard.restore;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import jp.belviren.ixvazo.R;

/**
 * Navigation actions leaving RW100Fragment.
 */
public final class RW100FragmentDirections {
    private RW100FragmentDirections() {
    }

    /**
     * To the data sets of one device (RW101Fragment), with the device's MAC address as the required
     * argument "macAddressToRestore".
     */
    public static NavDirections rwActionConfirmationFragment(String macAddressToRestore) {
        // Null is refused here because equals and hashCode call methods on the address without
        // checking it.
        if (macAddressToRestore == null) {
            throw new IllegalArgumentException("Argument \"macAddressToRestore\" is marked as non-null but was passed a null value.");
        }
        return new RwActionConfirmationFragment(macAddressToRestore);
    }

    public static final class RwActionConfirmationFragment implements NavDirections {
        private final String macAddressToRestore;

        private RwActionConfirmationFragment(String macAddressToRestore) {
            this.macAddressToRestore = macAddressToRestore;
        }

        public String getMacAddressToRestore() {
            return macAddressToRestore;
        }

        @Override
        public int getActionId() {
            return R.id.rw_action_confirmation_fragment;
        }

        @Override
        public Bundle getArguments() {
            // A new Bundle is built on each call, so a caller that changes the returned Bundle
            // does not change this action.
            Bundle __result = new Bundle();
            __result.putString("macAddressToRestore", macAddressToRestore);
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            // Two actions are equal only when they are of the same class and their addresses match
            // exactly, case included.
            return macAddressToRestore.equals(((RwActionConfirmationFragment) object).macAddressToRestore);
        }

        @Override
        public int hashCode() {
            // Built from the same address that equals compares, so equal actions always give equal
            // hashes.
            return 31 * getActionId() + macAddressToRestore.hashCode();
        }
    }
}
