/*
 * Rebuilds the isRetry navigation argument from a destination's Bundle and holds it in the values
 * map. fromBundle always leaves a Boolean under isRetry, so instances it creates can use
 * getIsRetry, equals, hashCode and toString without hitting a missing key. An instance built with
 * the bare constructor has an empty map.
 */
package app.pelnonor;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public final class RetryFragmentArgs implements NavArgs {
    public final HashMap values = new HashMap();

    public static RetryFragmentArgs fromBundle(Bundle bundle) {
        RetryFragmentArgs retryFragmentArgs = new RetryFragmentArgs();
        bundle.setClassLoader(RetryFragmentArgs.class.getClassLoader());
        HashMap hashMap = retryFragmentArgs.values;
        if (bundle.containsKey("isRetry")) {
            hashMap.put("isRetry", Boolean.valueOf(bundle.getBoolean("isRetry")));
            return retryFragmentArgs;
        }
        // A Bundle without isRetry yields false, the opposite of the true default in the
        // directions classes.
        hashMap.put("isRetry", Boolean.FALSE);
        return retryFragmentArgs;
    }

    public final boolean getIsRetry() {
        return ((Boolean) this.values.get("isRetry")).booleanValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RetryFragmentArgs.class != obj.getClass()) {
            return false;
        }
        RetryFragmentArgs retryFragmentArgs = (RetryFragmentArgs) obj;
        if (this.values.containsKey("isRetry") == retryFragmentArgs.values.containsKey("isRetry") && getIsRetry() == retryFragmentArgs.getIsRetry()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Gives 32 for true and 31 for false, with no action id mixed in, unlike the directions
        // classes.
        return (getIsRetry() ? 1 : 0) + 31;
    }

    @Override
    public final String toString() {
        return "IS01000000FragmentArgs{isRetry=" + getIsRetry() + "}";
    }
}
