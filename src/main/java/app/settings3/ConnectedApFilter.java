/*
 * Predicate accepting a DeviceInfo only when its setupState differs from KidsTimerMode.UNSET.
 */
package app.settings3;

import app.common.DeviceInfo;
import app.common.KidsTimerMode;
import app.filter.Predicate2;

public final class ConnectedApFilter implements Predicate2<DeviceInfo> {
    @Override
    public final boolean test(DeviceInfo info) {
        return info.setupState != KidsTimerMode.UNSET;
    }
}
