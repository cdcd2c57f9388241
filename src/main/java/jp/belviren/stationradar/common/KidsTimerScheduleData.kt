/*
 * Holds a weekly restriction window as a start hour, an end hour and a list of days, and turns it
 * into a seven by twenty-four grid of allowed hours. The setters return modified copies and leave
 * the instance unchanged, so callers must keep the returned value. The has-day flags and isValid
 * all read the same day list.
 */
package jp.belviren.stationradar.common

import android.content.Context
import jp.belviren.stationradar.R
import java.io.Serializable

data class KidsTimerScheduleData(
    val startLimitTime: Int,
    val endLimitTime: Int,
    val limitDayOfWeek: List<LimitDayOfWeek>
) : Serializable {
    constructor() : this(
        0,
        0,
        listOf()
    )

    /**
     * Copies field by field but passes the same list reference; the setters below never change an
     * existing list and always build a new one.
     */
    constructor(kidsTimerScheduleData: KidsTimerScheduleData) : this(
        kidsTimerScheduleData.startLimitTime,
        kidsTimerScheduleData.endLimitTime,
        kidsTimerScheduleData.limitDayOfWeek
    )

    enum class LimitDayOfWeek(val id: Int) {
        SUNDAY(0),
        MONDAY(1),
        TUESDAY(2),
        WEDNESDAY(3),
        THURSDAY(4),
        FRIDAY(5),
        SATURDAY(6)
    }

    /**
     * A schedule with no days restricts nothing, whatever its hours.
     */
    val isValid: Boolean
        get() = limitDayOfWeek.isNotEmpty()

    /**
     * Equal start and end also count as crossing midnight, which the grid below treats as a full
     * twenty-four-hour block.
     */
    val isNextDay: Boolean
        get() = startLimitTime >= endLimitTime

    val hasSunday: Boolean
        get() = limitDayOfWeek.contains(LimitDayOfWeek.SUNDAY)

    val hasMonday: Boolean
        get() = limitDayOfWeek.contains(LimitDayOfWeek.MONDAY)

    val hasTuesday: Boolean
        get() = limitDayOfWeek.contains(LimitDayOfWeek.TUESDAY)

    val hasWednesday: Boolean
        get() = limitDayOfWeek.contains(LimitDayOfWeek.WEDNESDAY)

    val hasThursday: Boolean
        get() = limitDayOfWeek.contains(LimitDayOfWeek.THURSDAY)

    val hasFriday: Boolean
        get() = limitDayOfWeek.contains(LimitDayOfWeek.FRIDAY)

    val hasSaturday: Boolean
        get() = limitDayOfWeek.contains(LimitDayOfWeek.SATURDAY)

    /**
     * Index 0 is the first hour of Sunday, matching the LimitDayOfWeek ids; cells start true and
     * each listed day clears limitRange cells from its start hour. Example: start 22, end 6,
     * Saturday gives startPos 22, endPos 30, range 8, limitStartPos 166 and limitEndPos 174, so
     * cells 166 to 167 and 0 to 5 are cleared.
     */
    val dataAsBooleanArrayList: List<BooleanArray>
        get() {
            val RawBoolArray = BooleanArray(168) { true }
            val FixBoolArray = BooleanArray(24) { false }

            val startPos: Int
            val endPos: Int
            if (startLimitTime < endLimitTime) {
                startPos = startLimitTime
                endPos = endLimitTime
            } else {
                startPos = startLimitTime
                endPos = 24 + endLimitTime
            }
            val limitRange = endPos - startPos

            limitDayOfWeek.map { it.id }.forEach { day ->
                val limitStartPos = day * 24 + startPos
                val limitEndPos = limitStartPos + limitRange
                when {
                    limitEndPos <= 168 -> {
                        System.arraycopy(FixBoolArray, 0, RawBoolArray, limitStartPos, limitRange)
                    }
                    else -> {
                        // The part past the end of the week wraps to the start of the array, into
                        // Sunday morning.
                        val firstRange = 168 - limitStartPos
                        val lastRange = limitEndPos - 168
                        System.arraycopy(FixBoolArray, 0, RawBoolArray, limitStartPos, firstRange)
                        System.arraycopy(FixBoolArray, 0, RawBoolArray, 0, lastRange)
                    }
                }
            }

            val list = RawBoolArray.toList()
            // Splits the 168 cells into seven arrays of 24, one per day starting with Sunday.
            return list.chunked(24) { it.toBooleanArray() }
        }

    fun setStartLimitTime(limitTime: Int): KidsTimerScheduleData {
        return copy(startLimitTime = limitTime)
    }

    fun setEndLimitTime(limitTime: Int): KidsTimerScheduleData {
        return copy(endLimitTime = limitTime)
    }

    /**
     * Adding appends only when the day is absent, so no duplicates arise and order follows
     * insertion; removing drops every matching entry.
     */
    fun setLimitDayOfWeek(limitState: Boolean, dayOfWeek: LimitDayOfWeek): KidsTimerScheduleData {
        return if (limitState) {
            // 追加
            copy(
                limitDayOfWeek = when {
                    !limitDayOfWeek.contains(dayOfWeek) -> {
                        limitDayOfWeek + listOf(dayOfWeek)
                    }
                    else -> {
                        limitDayOfWeek
                    }
                }
            )
        } else {
            // 削除
            copy(
                limitDayOfWeek = limitDayOfWeek.filterTo(ArrayList()) { tempDayOfWeek ->
                    tempDayOfWeek != dayOfWeek
                }
            )
        }
    }

    /**
     * Returns an empty string when the window ends on the same day, so callers get no prefix in
     * that case.
     */
    fun getNextDayPrefix(context: Context): String {
        return when {
            isNextDay -> context.getString(R.string.next_day)
            else -> ""
        }
    }
}
