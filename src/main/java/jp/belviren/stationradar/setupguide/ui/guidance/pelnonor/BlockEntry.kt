/*
 * Runs the whole internet-detection poll on the IO dispatcher. BlockEntry wraps
 * PollingTimeoutCoroutine, which bounds DetectionStatusCoroutine with a timeout. Results reach
 * observers only through the shared status LiveData.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import androidx.lifecycle.MutableLiveData
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel.PelnoNorState
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel.Mode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// LiveData に値を set するのは main スレッドでないといけないが、
// queryRequestInternetDetectionStatus の呼び出しは IO スレッドでないとネットワーク越しにアクセスできない。
// そのため IO スレッドで実行し、LiveData へは postValue で反映する。
internal suspend fun CoroutineScope.BlockEntry(
    status: MutableLiveData<Pair<InternetDetectionStatus?, PelnoNorState>>,
    mode: Mode,
    viewModel: PelnoNorViewModel
) {
    // The caller is suspended until the poll posts a state and returns, times out, or is
    // cancelled. A rethrown TimeoutCancellationException passes out through withContext to the
    // caller.
    withContext(Dispatchers.IO) {
        return@withContext PollingTimeoutCoroutine(status, mode, viewModel)
    }
}
