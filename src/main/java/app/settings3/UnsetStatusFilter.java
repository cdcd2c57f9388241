/*
 * Predicate that accepts a DeviceInfo only when its setupState is KidsTimerMode.UNSET.
 */
package app.settings3;

import app.common.DeviceInfo;
import app.common.KidsTimerMode;
import app.filter.Predicate2;

public final class UnsetStatusFilter implements Predicate2<DeviceInfo> {
    @Override
    public final boolean test(DeviceInfo deviceInfo) {
        return deviceInfo.setupState == KidsTimerMode.UNSET;
    }
}
