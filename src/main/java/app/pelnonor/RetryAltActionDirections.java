/*
 * Directions for action_IS01210000_to_IS01000000 that carry one boolean, isRetry, in the values
 * map. getArguments copies the flag into the Bundle given to the destination, and equals, hashCode
 * and toString read it via getIsRetry.
 */
package app.pelnonor;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import jp.belviren.stationradar.setupguide.R;

public final class RetryAltActionDirections implements NavDirections {
    /**
     * Empty until a caller stores a Boolean under isRetry. Without that key getIsRetry, hashCode
     * and toString fail when unboxing null.
     */
    public final HashMap values = new HashMap();

    @Override
    public final int getActionId() {
        return R.id.action_IS01210000_to_IS01000000;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.values;
        if (hashMap.containsKey("isRetry")) {
            bundle.putBoolean("isRetry", ((Boolean) hashMap.get("isRetry")).booleanValue());
        } else {
            // When no value was stored, the Bundle still gets isRetry set to true.
            bundle.putBoolean("isRetry", true);
        }
        return bundle;
    }

    public final boolean getIsRetry() {
        return ((Boolean) this.values.get("isRetry")).booleanValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RetryAltActionDirections.class != obj.getClass()) {
            return false;
        }
        RetryAltActionDirections retryAltActionDirections = (RetryAltActionDirections) obj;
        // Objects match only when both have the key and the same flag. If both lack it, getIsRetry
        // throws before a result is returned.
        if (this.values.containsKey("isRetry") == retryAltActionDirections.values.containsKey("isRetry") && getIsRetry() == retryAltActionDirections.getIsRetry()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: false gives (0 + 31) * 31 = 961 plus the action id, and true gives 992 plus it.
        return (((getIsRetry() ? 1 : 0) + 31) * 31) + R.id.action_IS01210000_to_IS01000000;
    }

    @Override
    public final String toString() {
        return "ActionIS01210000FragmentToIS01000000Fragment(actionId=" + R.id.action_IS01210000_to_IS01000000 + "){isRetry=" + getIsRetry() + "}";
    }
}
