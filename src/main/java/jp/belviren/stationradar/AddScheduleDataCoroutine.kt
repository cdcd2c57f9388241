/*
 * Suspends to queue an Add event at the last schedule index, with count zero, on the action
 * channel.
 */
package jp.belviren.stationradar

import jp.belviren.stationradar.KidsTimerSettingViewModel.ScheduleChange

suspend fun KidsTimerSettingViewModel.addScheduleData() =
    actionChannel.send(ScheduleChange.Add(currentSchedules.lastIndex, 0))
