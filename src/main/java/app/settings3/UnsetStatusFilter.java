package app.settings3;

import app.common.DeviceInfo;
import app.common.SetupState;
import app.predicate.Predicate2;

public final class UnsetStatusFilter implements Predicate2 {
    @Override
    public final boolean isUnset(DeviceInfo deviceInfo) {
        // True only for devices whose setup state is UNSET.
        return deviceInfo.setupState == SetupState.UNSET;
    }
}
