/*
 * Holds the single required navigation argument, macAddressToRestore, in a map keyed by argument
 * name. fromBundle fills it: a missing key or a null string makes it throw
 * IllegalArgumentException, so any instance it returns carries a non-null value. equals, hashCode
 * and toString all read that value through the getter.
 */
package app.restore.wizard;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class Rw101FragmentArgs implements NavArgs {
    public final HashMap values;

    /**
     * Leaves the map empty; the getter then returns null, and two such instances are equal.
     */
    public Rw101FragmentArgs() {
        this.values = new HashMap();
    }

    public static Rw101FragmentArgs fromBundle(Bundle bundle) {
        Rw101FragmentArgs __result = new Rw101FragmentArgs();
        bundle.setClassLoader(Rw101FragmentArgs.class.getClassLoader());
        if (bundle.containsKey("macAddressToRestore")) {
            String macAddressToRestore;
            macAddressToRestore = bundle.getString("macAddressToRestore");
            if (macAddressToRestore == null) {
                throw new IllegalArgumentException("Argument \"macAddressToRestore\" is marked as non-null but was passed a null value.");
            }
            __result.values.put("macAddressToRestore", macAddressToRestore);
        } else {
            throw new IllegalArgumentException("Required argument \"macAddressToRestore\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public String getMacAddressToRestore() {
        return (String) this.values.get("macAddressToRestore");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        Rw101FragmentArgs that = (Rw101FragmentArgs) object;
        // Instances differ when only one holds the key, even though the getter returns null both
        // for a missing key and for a stored null.
        if (this.values.containsKey("macAddressToRestore") != that.values.containsKey("macAddressToRestore")) {
            return false;
        }
        if (getMacAddressToRestore() != null ? !getMacAddressToRestore().equals(that.getMacAddressToRestore()) : that.getMacAddressToRestore() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null value hashes to 31 (31 * 1 + 0); otherwise the result is 31 plus the string's
        // hash code.
        result = 31 * result + (getMacAddressToRestore() != null ? getMacAddressToRestore().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RW101FragmentArgs{"
            + "macAddressToRestore=" + getMacAddressToRestore()
            + "}";
    }
}
