/*
 * Builds KidsTimerSettingViewModel for ViewModelProvider, passing the timer manager and device
 * straight through and taking the schedule map from appContainer.device.manualSchedules.
 * modelClass is not examined, so the result is cast to whatever type was requested.
 */
package jp.belviren.stationradar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.ap.ui.ApState
import app.common.ChildTimerManager
import app.common.DeviceInfo

class KidsTimerSettingViewModelFactory(
    private val kidsTimerInfo: ChildTimerManager,
    private val kidsTimerDeviceInfo: DeviceInfo,
    private val appContainer: ApState
)
    : ViewModelProvider.Factory
{ @Suppress("UNCHECKED_CAST")

override fun <T : ViewModel> create(modelClass: Class<T>): T =
    KidsTimerSettingViewModel(kidsTimerInfo, kidsTimerDeviceInfo, appContainer.device.manualSchedules)
        as T
}
