/*
 * Counts elapsed seconds up to the view model's waitTimeSecond and posts each count to a LiveData
 * on the main thread. StartCountUpCoroutine wraps this as a block for asyncCountUp.
 */
package app.fwupdate

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * カウントアップする
 */
suspend fun startCountUp(viewModel: FwUpdateWizardViewModel, countLiveData: MutableLiveData<Int>) {
	// The range is fixed when the loop starts. With 700, the values 1 to 700 are posted about a
	// second apart; zero or less posts nothing.
	for (i in 1..viewModel.waitTimeSecond) {
		delay(1000L)
		// UI表示
		withContext(Dispatchers.Main) { countLiveData.value = i }
	}
}

/**
 * The count-up as a coroutine block for [FwUpdateWizardViewModel.asyncCountUp].
 */
class StartCountUpCoroutine(
	private val viewModel: FwUpdateWizardViewModel,
	private val countLiveData: MutableLiveData<Int>
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		startCountUp(viewModel, countLiveData)
	}
}
