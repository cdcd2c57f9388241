/*
 * Holds a destination's navigation arguments in a map keyed by argument name, with a single
 * boolean, fromLegacyDevice. fromBundle and toBundle convert between that map and a Bundle, and
 * both treat a missing key as false, so a round trip through a Bundle always yields an explicit
 * value.
 */
package app.restore.wizard;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class Rw010FragmentArgs implements NavArgs {
    public final HashMap values;

    public Rw010FragmentArgs() {
        this.values = new HashMap();
    }

    /**
     * Copies the entries into a new map, so later changes to the caller's map do not reach these
     * arguments.
     */
    public Rw010FragmentArgs(HashMap argumentsMap) {
        this.values = new HashMap();
        this.values.putAll(argumentsMap);
    }

    public static Rw010FragmentArgs fromBundle(Bundle bundle) {
        Rw010FragmentArgs __result = new Rw010FragmentArgs();
        bundle.setClassLoader(Rw010FragmentArgs.class.getClassLoader());
        if (bundle.containsKey("fromLegacyDevice")) {
            boolean fromLegacyDevice = bundle.getBoolean("fromLegacyDevice");
            __result.values.put("fromLegacyDevice", fromLegacyDevice);
        } else {
            __result.values.put("fromLegacyDevice", false);
        }
        return __result;
    }

    public boolean getFromLegacyDevice() {
        // The stored value is unboxed; on an instance from the no-argument constructor the key is
        // absent, get returns null and the unboxing throws NullPointerException.
        return (boolean)this.values.get("fromLegacyDevice");
    }

    /**
     * The arguments as the bundle the destination reads with fromBundle.
     */
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (this.values.containsKey("fromLegacyDevice")) {
            __result.putBoolean("fromLegacyDevice", getFromLegacyDevice());
        } else {
            __result.putBoolean("fromLegacyDevice", false);
        }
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
        Rw010FragmentArgs that = (Rw010FragmentArgs) object;
        // Instances differ when only one of them holds the key, even before the flag values are
        // compared.
        if (this.values.containsKey("fromLegacyDevice") != that.values.containsKey("fromLegacyDevice")) {
            return false;
        }
        if (getFromLegacyDevice() != that.getFromLegacyDevice()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Only the flag is hashed: true gives 31 + 1 = 32 and false gives 31, matching equals,
        // which compares the same value.
        result = 31 * result + (getFromLegacyDevice() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RW010FragmentArgs{"
            + "fromLegacyDevice=" + getFromLegacyDevice()
            + "}";
    }
}
