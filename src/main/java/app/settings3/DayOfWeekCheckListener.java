/*
 * Reacts to a day-of-week check box on KidsTimerSettingFragment by restyling the box and recording
 * the choice in the fragment's modifyScheduleData. The dayType given at construction picks which
 * day the box controls. Each change replaces owner.modifyScheduleData with the value returned by
 * setLimitDayOfWeek. It then invalidates the options menu so the menu is rebuilt against the
 * edited schedule. modifyScheduleData must be set on the fragment before any box changes.
 */
package app.settings3;

import android.graphics.Typeface;
import android.widget.CompoundButton;

import jp.belviren.stationradar.R;
import jp.belviren.stationradar.common.KidsTimerScheduleData;
import kotlin.jvm.internal.Intrinsics;

public final class DayOfWeekCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the day: 0 is Sunday, 1 is Tuesday, 2 is Thursday, and any other value is Saturday.
     */
    public final int dayType;
    public final KidsTimerSettingFragment owner;

    public DayOfWeekCheckListener(KidsTimerSettingFragment owner, int dayType) {
        this.dayType = dayType;
        this.owner = owner;
    }

    /**
     * Every case uses bold text when checked and normal text when unchecked. Only the Sunday case
     * and the default Saturday case also change the text colour: red when checked, otherwise
     * lblPrintColor for Sunday and printColorColor for Saturday. Tuesday and Thursday keep their
     * colour. Example: dayType 7, checked, gives bold red text and sets SATURDAY.
     */
    private final void checkedChanged(CompoundButton button, boolean isChecked) {
        switch (this.dayType) {
            case 0: {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                button.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                button.setTextColor(isChecked ? owner.getResources().getColor(R.color.printColorColorRed, owner.requireContext().getTheme())
                        : owner.getResources().getColor(R.color.lblPrintColor, owner.requireContext().getTheme()));
                KidsTimerScheduleData data = owner.modifyScheduleData;

                // An unset schedule throws UninitializedPropertyAccessException, so the throw null
                // after it is never reached.
                if (data == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("modifyScheduleData");
                    throw null;
                }

                // The returned schedule is stored back on the fragment before the menu is
                // invalidated, so the rebuilt menu sees the change.
                owner.modifyScheduleData = data.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.SUNDAY);
                owner.requireActivity().invalidateOptionsMenu();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                button.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                KidsTimerScheduleData data = owner.modifyScheduleData;

                if (data == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("modifyScheduleData");
                    throw null;
                }

                owner.modifyScheduleData = data.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.TUESDAY);
                owner.requireActivity().invalidateOptionsMenu();
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                button.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                KidsTimerScheduleData data = owner.modifyScheduleData;

                if (data == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("modifyScheduleData");
                    throw null;
                }

                owner.modifyScheduleData = data.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.THURSDAY);
                owner.requireActivity().invalidateOptionsMenu();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                button.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                button.setTextColor(isChecked ? owner.getResources().getColor(R.color.printColorColorRed, owner.requireContext().getTheme())
                        : owner.getResources().getColor(R.color.printColorColor, owner.requireContext().getTheme()));
                KidsTimerScheduleData data = owner.modifyScheduleData;

                if (data == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("modifyScheduleData");
                    throw null;
                }

                owner.modifyScheduleData = data.setLimitDayOfWeek(isChecked, KidsTimerScheduleData.LimitDayOfWeek.SATURDAY);
                owner.requireActivity().invalidateOptionsMenu();
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        checkedChanged(button, isChecked);
    }
}
