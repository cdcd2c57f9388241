package app.filter;

import java.io.Serializable;

/**
 * A test on one item, kept with the screen arguments it filters for (so it is Serializable, like
 * ApDeviceListFragment.FragmentParams, which writes it into its parcel).
 *
 * @param <T> the type of the items tested
 */
public interface Predicate2<T> extends Serializable {
    /**
     * @return true when the item is to be kept
     */
    boolean test(T item);
}
