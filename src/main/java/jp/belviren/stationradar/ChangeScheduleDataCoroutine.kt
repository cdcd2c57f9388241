/*
 * Suspends to queue a Change event for one list position on the view model's action channel.
 */
package jp.belviren.stationradar

import jp.belviren.stationradar.KidsTimerSettingViewModel.ScheduleChange

suspend fun KidsTimerSettingViewModel.changeScheduleData(position : Int) =
    actionChannel.send(ScheduleChange.Change(position))
