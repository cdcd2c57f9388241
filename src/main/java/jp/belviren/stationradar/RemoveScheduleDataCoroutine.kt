/*
 * Suspends to send one Remove event per position, in the given order, on the action channel.
 */
package jp.belviren.stationradar

import jp.belviren.stationradar.KidsTimerSettingViewModel.ScheduleChange

suspend fun KidsTimerSettingViewModel.removeScheduleData(positions:List<Int>)
{
    for (position in positions) {
        actionChannel.send(ScheduleChange.Remove(position))
    }
}
