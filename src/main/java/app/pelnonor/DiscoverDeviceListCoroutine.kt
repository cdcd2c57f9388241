package app.pelnonor

import androidx.lifecycle.MutableLiveData
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel

// store the found devices and signal that the discovery is done
suspend fun discoverDeviceList(
    viewModel: PelnoNorViewModel, stopWatch: MutableLiveData<Boolean>,
) {
    val handle = viewModel.apClient.getApList()
    viewModel.savedStateHandle["SAVE_STATE_FOUND_DEVICE_LIST_KEY"] = handle
    viewModel.stations = handle

    // This is signalled only after the list is both saved and assigned, so it is in place when
    // stopWatch changes.
    stopWatch.postValue(true)
}
