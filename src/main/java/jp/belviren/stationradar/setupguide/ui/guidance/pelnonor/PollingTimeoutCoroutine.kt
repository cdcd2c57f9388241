/*
 * Bounds DetectionStatusCoroutine by PelnoNorViewModel.DEFAULT_TIMEOUT_MS. When time runs out, the
 * poll is cancelled, TimeoutError is posted to status, and the exception is rethrown to
 * BlockEntry's caller.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import androidx.lifecycle.MutableLiveData
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel.PelnoNorState
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel.Mode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * 一定時間待っても完了しない場合はタイムアウトする。
 *
 * タイムアウトしたときは TimeoutError を通知し、例外をそのまま送出する。
 */
internal suspend fun CoroutineScope.PollingTimeoutCoroutine(
    status: MutableLiveData<Pair<InternetDetectionStatus?, PelnoNorState>>,
    mode: Mode,
    viewModel: PelnoNorViewModel
) {
    try {
        withTimeout(PelnoNorViewModel.DEFAULT_TIMEOUT_MS) {
            return@withTimeout DetectionStatusCoroutine(status, mode, viewModel)
        }
    } catch (e: TimeoutCancellationException) {
        status.postValue(Pair(null, PelnoNorState.TimeoutError))
        throw e
    }
}
