/*
 * Navigation directions for action_IS01200000Fragment_to_IS01000000Fragment carrying one boolean
 * argument, isRetry, kept in the values map. getArguments turns the map into the Bundle handed to
 * the destination, while equals, hashCode and toString read the flag through getIsRetry.
 */
package app.pelnonor;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import jp.belviren.stationradar.setupguide.R;

public final class RetryActionDirections implements NavDirections {
    /**
     * Starts empty and is filled by nothing in this class. Callers must put a Boolean under
     * isRetry before calling getIsRetry, hashCode or toString, because a missing key makes the
     * unboxing throw NullPointerException.
     */
    public final HashMap values = new HashMap();

    @Override
    public final int getActionId() {
        return R.id.action_IS01200000Fragment_to_IS01000000Fragment;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.values;
        if (hashMap.containsKey("isRetry")) {
            bundle.putBoolean("isRetry", ((Boolean) hashMap.get("isRetry")).booleanValue());
        } else {
            // With no entry the argument defaults to true, whereas RetryFragmentArgs.fromBundle
            // defaults a missing key to false.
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
        if (obj == null || RetryActionDirections.class != obj.getClass()) {
            return false;
        }
        RetryActionDirections retryActionDirections = (RetryActionDirections) obj;
        if (this.values.containsKey("isRetry") == retryActionDirections.values.containsKey("isRetry") && getIsRetry() == retryActionDirections.getIsRetry()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: isRetry true gives (1 + 31) * 31 = 992 plus the action id, and false gives 961
        // plus the id.
        return (((getIsRetry() ? 1 : 0) + 31) * 31) + R.id.action_IS01200000Fragment_to_IS01000000Fragment;
    }

    @Override
    public final String toString() {
        return "ActionIS01200000FragmentToIS01000000Fragment(actionId=" + R.id.action_IS01200000Fragment_to_IS01000000Fragment + "){isRetry=" + getIsRetry() + "}";
    }
}
