package app.legacydevice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProgressViewModel : ViewModel() {
    init {
        // the class name is resolved but not used
        ProgressViewModel::class.simpleName
    }

    val progress = MutableLiveData(0.0f)
    val message = MutableLiveData("")
    /**
     * progressData is the same LiveData object as progress, not a copy.
     */
    val progressData = progress
}
