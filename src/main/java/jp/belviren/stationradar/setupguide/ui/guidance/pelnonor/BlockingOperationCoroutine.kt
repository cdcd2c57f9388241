/*
 * Wraps the detection poll as a suspend function value that takes a scope, so it can be passed
 * wherever a coroutine block with a CoroutineScope receiver is expected.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import androidx.lifecycle.MutableLiveData
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus
import kotlinx.coroutines.CoroutineScope

/**
 * The detection poll as a coroutine block: runs BlockEntry for mode and posts its outcome to
 * status.
 */
class BlockingOperationCoroutine(
    private val status: MutableLiveData<Pair<InternetDetectionStatus?, PelnoNorViewModel.PelnoNorState>>,
    private val mode: PelnoNorViewModel.Mode,
    private val viewModel: PelnoNorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // BlockEntry runs with the given scope as its receiver.
        scope.BlockEntry(status, mode, viewModel)
    }
}
