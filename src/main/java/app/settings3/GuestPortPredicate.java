/*
 * Matches Wlinfo entries whose type is GUESTPORT; an argument that is not a Wlinfo makes the cast
 * throw ClassCastException.
 */
package app.settings3;

import java.util.function.Predicate;

import jp.belviren.ralbezo.JNIInterface.Wlinfo;

public final class GuestPortPredicate implements Predicate {
    @Override
    public final boolean test(Object o) {
        Wlinfo wl = (Wlinfo) o;
        return wl.getType() == Wlinfo.WlinfoType.GUESTPORT;
    }
}
