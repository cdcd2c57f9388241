/*
 * Calls setInternetAtStart on the IO dispatcher and hands its UiState to state with postValue.
 * postValue delivers on the main thread, so this body may run on any dispatcher.
 */
package app.pelnonor

import androidx.lifecycle.MutableLiveData
import app.uistate.UiState
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets the router to internet at start once more before the detection is polled again, and
 * posts the router's answer to state.
 */
class RetryInternetAtStartCoroutine(
    private val state: MutableLiveData<UiState>,
    private val viewModel: PelnoNorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { viewModel.setInternetAtStart() }
        // If several values are posted before the main thread runs, only the last one reaches
        // observers.
        state.postValue(result)
    }
}
