package app.fwupdate

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * カウントアップする
 */
suspend fun startCountUp(viewModel: FwUpdateWizardViewModel, countLiveData: MutableLiveData<Int>) {
	// Publishes 1 to waitTimeSecond, one value per second; zero or negative publishes nothing.
	for (i in 1..viewModel.waitTimeSecond) {
		delay(1000L)
		// UI表示
		withContext(Dispatchers.Main) { countLiveData.value = i }
	}
}
