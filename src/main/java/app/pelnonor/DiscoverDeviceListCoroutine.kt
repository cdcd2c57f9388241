package app.pelnonor

import androidx.lifecycle.MutableLiveData
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorGuidanceViewModel

// store the found devices and signal that the discovery is done
suspend fun discoverDeviceList(
    viewModel: PelnoNorGuidanceViewModel, stopWatch: MutableLiveData<Boolean>,
) {
    val handle = viewModel.apClient.getFoundDeviceThroughHandle()
    viewModel.savedState.save(handle, "SAVE_STATE_FOUND_DEVICE_LIST_KEY")
    viewModel.deviceList = handle

    // This is signalled only after the list is both saved and assigned, so it is in place when
    // stopWatch changes.
    stopWatch.k(true)
}
