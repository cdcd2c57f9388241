/*
 * Holds the state of a kids timer settings screen: the mode, the reference device and an editable
 * copy of one device's schedules. At construction, a coroutine on the IO dispatcher reads the
 * device's mode, looks up the reference owner device when the mode is REFERENCE, and loads the
 * device's schedules, announcing them as one Add event. The add, change and remove methods edit
 * currentSchedules on the caller's thread and recompute hasChanges. They then launch a coroutine
 * that sends matching ScheduleChange events, which the screen collects from actionFlow. The
 * companion merges schedule templates into a 7 by 24 grid of allowed hours.
 */
package jp.belviren.stationradar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.common.ChildTimerManager
import app.common.DeviceInfo
import app.common.KidsTimerMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import jp.belviren.stationradar.common.KidsTimerScheduleData
import jp.belviren.stationradar.removeScheduleData as sendRemoveEvents

class KidsTimerSettingViewModel(
    val kidsTimerInfo: ChildTimerManager,
    @JvmField val kidsTimerDeviceInfo: DeviceInfo,
    val schedulesByDevice: Map<String, List<KidsTimerScheduleData>>
) : ViewModel() {
    /**
     * Mode as loaded from the device, left null when the device is disabled; updateHasChanges
     * counts any difference from modeLiveData as a change.
     */
    var mode: KidsTimerMode? = null
    val modeLiveData : MutableLiveData<KidsTimerMode?> = MutableLiveData(null)

    val referenceDeviceLiveData : MutableLiveData<DeviceInfo?> = MutableLiveData(null)
    /**
     * Owner address of the reference template as loaded, the baseline that the chosen device's MAC
     * address is compared with.
     */
    var referenceOwnerAddress: String? = null

    /**
     * Positions carried by ScheduleChange events index into this list; init fills it from the IO
     * coroutine, and the edit methods change it afterwards.
     */
    val currentSchedules = ArrayList<KidsTimerScheduleData>()

    /**
     * With capacity 7, send suspends once seven events are waiting; receiveAsFlow hands each event
     * to only one collector.
     */
    val actionChannel = Channel<ScheduleChange>(7)
    val actionFlow = actionChannel.receiveAsFlow()
    val hasChanges = MutableLiveData(false)

    /**
     * Snapshot of the loaded schedules, the baseline for schedulesChanged.
     */
    private var originalSchedules : List<KidsTimerScheduleData> = emptyList()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val kidsTimerDevice = kidsTimerDeviceInfo
            val state = kidsTimerDevice.setupState
            if (kidsTimerDevice.enabled) {
                this@KidsTimerSettingViewModel.mode = state
                modeLiveData.postValue(state)
            }

            // Tested even for a disabled device, because state is read before the enabled check.
            if (state == KidsTimerMode.REFERENCE) {
                val ownerAddress = kidsTimerInfo.getTemplate(kidsTimerDevice.timerTemplateId).ownerAddress
                referenceOwnerAddress = ownerAddress
                referenceDeviceLiveData.postValue(kidsTimerInfo.findDevice(ownerAddress))
            }

            val deviceMacAddress = kidsTimerDevice.deviceMacaddress
            val initialSchedules = schedulesByDevice.get(deviceMacAddress)
            if (initialSchedules != null) {
                this@KidsTimerSettingViewModel.currentSchedules.addAll(0, initialSchedules)
                originalSchedules = initialSchedules
                // One event covers the whole loaded list; for example, three schedules give Add(0,
                // 3).
                actionChannel.send(ScheduleChange.Add(0, initialSchedules.size))
            }
        }
    }

    fun updateHasChanges() {
        // Before init has posted anything, both values are null, so this is false.
        val modeChanged = mode != modeLiveData.value

        var schedulesChanged = false
        if (modeLiveData.value == KidsTimerMode.USER_DEFINED) {
            if (originalSchedules.size != currentSchedules.size) {
                schedulesChanged = true
            } else {
                // Sizes match here, so membership is tested with contains and the schedules'
                // equals; a reordering alone is not a change.
                for (s in currentSchedules) {
                    if (!originalSchedules.contains(s)) {
                        schedulesChanged = true
                        break
                    }
                }
            }
        }

        var referenceChanged = false
        if (modeLiveData.value == KidsTimerMode.REFERENCE) {
            // Also true when no device is chosen (null) while an owner address was loaded.
            referenceChanged = referenceOwnerAddress != referenceDeviceLiveData.value?.deviceMacaddress
        }

        // Setting value must happen on the main thread, which is why the edit methods must be
        // called there.
        hasChanges.value = modeChanged || schedulesChanged || referenceChanged
    }

    /**
     * Appends [data] to the edited schedules and tells the list screen (Add at the new last
     * index). Call it on the main thread, like updateHasChanges.
     */
    fun addScheduleData(data: KidsTimerScheduleData) {
        currentSchedules.add(data)
        updateHasChanges()
        // The no-argument call resolves to the suspend extension, which sends Add at lastIndex,
        // the appended item's index.
        viewModelScope.launch { addScheduleData() }
    }

    /**
     * Replaces the schedule at [position] with [data] and tells the list screen.
     */
    fun changeScheduleData(position: Int, data: KidsTimerScheduleData) {
        currentSchedules[position] = data
        updateHasChanges()
        // Resolves to the one-argument suspend extension, which sends Change for the same
        // position.
        viewModelScope.launch { changeScheduleData(position) }
    }

    /**
     * Removes the schedules at the selected [positions] (Int entries; anything else is skipped)
     * and tells the list screen once per removed position.
     */
    fun removeScheduleData(positions: List<Any?>) {
        // For example, [3, "x", 1, 3, 9] with five schedules becomes [3, 1]. Removing from the
        // highest index down keeps the lower indices valid, and the events go out in that same
        // order.
        val removed = positions.filterIsInstance<Int>()
            .filter { it in currentSchedules.indices }
            .distinct()
            .sortedDescending()
        removed.forEach { currentSchedules.removeAt(it) }
        updateHasChanges()
        // The alias reaches the suspend extension, which this member's name would otherwise
        // shadow.
        viewModelScope.launch { sendRemoveEvents(removed) }
    }

    sealed class ScheduleChange {
        data class Add(val position: Int, val count: Int) : ScheduleChange()
        data class Change(val position: Int) : ScheduleChange()
        data class Remove(val position: Int) : ScheduleChange()
    }

    companion object TemplateMerger {
        // An hour stays allowed only if every template allows it (7 days x 24 hours).
        fun merge(manualTemplate: List<KidsTimerScheduleData>): ArrayList<BooleanArray> {
            val merged = ArrayList<BooleanArray>(7)
            // Every hour starts allowed, so an empty template list yields an all-true grid.
            repeat(7) { merged.add(BooleanArray(24) { true }) }

            for (template in manualTemplate) {
                val tm = template.dataAsBooleanArrayList
                for (i in 0 until 7) {
                    // The hours are ANDed pairwise, so [true, false] and [true, true] give [true,
                    // false]; zip stops at the shorter array.
                    merged[i] = tm[i].zip(merged[i]).map { it.first && it.second }.toBooleanArray()
                }
            }
            return merged
        }
    }
}
