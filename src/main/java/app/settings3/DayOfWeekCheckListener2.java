/*
 * Reacts to a weekday checkbox on the kids timer schedule screen. Mode 0 toggles Monday, mode 1
 * Wednesday and any other mode Friday. Each branch bolds or unbolds the box's label, replaces the
 * owner's modifyScheduleData with the result of setLimitDayOfWeek for that day, and invalidates
 * the options menu. If modifyScheduleData is still null, the Kotlin runtime throws
 * UninitializedPropertyAccessException instead of updating anything.
 */
package app.settings3;

import android.graphics.Typeface;
import android.widget.CompoundButton;

import jp.belviren.stationradar.common.KidsTimerScheduleData;
import kotlin.jvm.internal.Intrinsics;

public final class DayOfWeekCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    /**
     * mode fixes the weekday for the listener's whole life; for example 2 or -1 both fall to the
     * Friday branch.
     */
    public DayOfWeekCheckListener2(KidsTimerSettingFragment kidsTimerSettingFragment, int i) {
        this.mode = i;
        this.owner = kidsTimerSettingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                KidsTimerSettingFragment kidsTimerSettingFragment = this.owner;
                Intrinsics.checkNotNullParameter(kidsTimerSettingFragment, "this$0");
                // The bold typeface when checked and the default typeface when unchecked make the
                // label show the box's state.
                compoundButton.setTypeface(z ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                KidsTimerScheduleData kidsTimerScheduleData = this.owner.modifyScheduleData;
                if (kidsTimerScheduleData != null) {
                    // setLimitDayOfWeek returns a value that is stored back into the field, so the
                    // schedule is replaced, not changed in place. The read via this.owner and the
                    // write via the local refer to the same fragment.
                    kidsTimerSettingFragment.modifyScheduleData = kidsTimerScheduleData.setLimitDayOfWeek(z, KidsTimerScheduleData.LimitDayOfWeek.MONDAY);
                    // Invalidating the menu makes the activity rebuild it, so any menu item that
                    // depends on the schedule reflects the change.
                    this.owner.requireActivity().invalidateOptionsMenu();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("modifyScheduleData");
                // The call above always throws; this throw only satisfies the compiler that the
                // branch cannot fall through.
                throw null;
            case 1:
                KidsTimerSettingFragment kidsTimerSettingFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(kidsTimerSettingFragment2, "this$0");
                compoundButton.setTypeface(z ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                KidsTimerScheduleData kidsTimerScheduleData2 = this.owner.modifyScheduleData;
                if (kidsTimerScheduleData2 != null) {
                    kidsTimerSettingFragment2.modifyScheduleData = kidsTimerScheduleData2.setLimitDayOfWeek(z, KidsTimerScheduleData.LimitDayOfWeek.WEDNESDAY);
                    this.owner.requireActivity().invalidateOptionsMenu();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("modifyScheduleData");
                throw null;
            default:
                KidsTimerSettingFragment kidsTimerSettingFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(kidsTimerSettingFragment3, "this$0");
                compoundButton.setTypeface(z ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                KidsTimerScheduleData kidsTimerScheduleData3 = this.owner.modifyScheduleData;
                if (kidsTimerScheduleData3 != null) {
                    kidsTimerSettingFragment3.modifyScheduleData = kidsTimerScheduleData3.setLimitDayOfWeek(z, KidsTimerScheduleData.LimitDayOfWeek.FRIDAY);
                    this.owner.requireActivity().invalidateOptionsMenu();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("modifyScheduleData");
                throw null;
        }
    }

    public final int mode;
    public final KidsTimerSettingFragment owner;
}
