/*
 * Writes the start time picked on a NumberPicker into KidsTimerSettingFragment's edited schedule
 * through setStartLimitTime(newVal), then invalidates the options menu. It also calls
 * updateEndLimitDisplay, so a start change refreshes the end-time display as well. The fragment's
 * modifyScheduleData must already be set, or UninitializedPropertyAccessException is thrown.
 */
package app.settings3;

import android.widget.NumberPicker;

import jp.belviren.stationradar.common.KidsTimerScheduleData;
import kotlin.jvm.internal.Intrinsics;

public final class StartLimitTimeListener implements NumberPicker.OnValueChangeListener {
    public final KidsTimerSettingFragment owner;

    public StartLimitTimeListener(KidsTimerSettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        KidsTimerScheduleData data = owner.modifyScheduleData;

        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("modifyScheduleData");
            throw null;
        }

        owner.modifyScheduleData = data.setStartLimitTime(newVal);
        owner.requireActivity().invalidateOptionsMenu();
        owner.updateEndLimitDisplay();
    }
}
