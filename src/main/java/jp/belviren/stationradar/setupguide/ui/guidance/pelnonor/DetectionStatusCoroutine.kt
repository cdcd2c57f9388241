/*
 * Asks the target access point over the native packet client whether its internet detection has
 * finished, and maps the reply to a PelnoNorState. Each pass first checks Wi-Fi, then builds the
 * requester from viewModel.apState and sends one query. It either posts a final state and returns,
 * or loops again. The loop shares state with the view model: the detection status, targetDevice
 * and apState's apInfo are written both to the view model and to savedStateHandle. apState must be
 * non-null before this runs.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import androidx.lifecycle.MutableLiveData
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel.PelnoNorState
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel.Mode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.common.NetworkUtils
import resource.Resource

/**
 * インターネット接続完了を 5秒間隔で待つ
 */
internal suspend fun CoroutineScope.DetectionStatusCoroutine(
    status: MutableLiveData<Pair<InternetDetectionStatus?, PelnoNorState>>,
    mode: Mode,
    viewModel: PelnoNorViewModel
) {
    // Each pass re-reads Wi-Fi and AP info, so an AP entry re-resolved further down is used by the
    // next query. The loop ends only through a return after postValue, a thrown exception, or
    // cancellation.
    while (isActive) {
        // Wi-Fi 接続状況をシステムから取得する
        if (!(NetworkUtils.getWifiConnectionState(viewModel.application) != 2 &&
                NetworkUtils.getWifiConnectionState(viewModel.application) != 1)) {
            // The null first element tells observers that no detection status came with this
            // state.
            status.postValue(Pair(null, PelnoNorState.WifiError))
            return
        }

        // 対象 AP の情報から問い合わせ先のアドレスと MAC アドレスを得る
        val targetInfo = viewModel.apState!!.let {
            return@let RequestUtils.createRequester(it.device.apInfo)
        }

        val userName = viewModel.apState!!.name
        val password = viewModel.apState!!.hostName

        val request = viewModel.repository.jobContext.let {
            val pollingStatus = InternetDetectionStatus()
            val passwordBytes = password.toByteArray(charset = Charsets.UTF_8)
            val connection = it.client
            connection.bufpkt.setTimeout(connection.timeout)
            String.format("%08X ", targetInfo.ip)
            // The native call fills pollingStatus in place and returns an int code. Only
            // BUFPKT2_ERROR_SUCCESS becomes Success; any other code becomes an Error that carries
            // the ResultCode.
            val resultCode = Bufpkt2.ResultCode.fromCode(
                connection.bufpkt.queryRequestInternetDetectionStatus(
                    targetInfo.ip,
                    targetInfo.port,
                    it.clientId,
                    targetInfo.mac,
                    userName,
                    passwordBytes,
                    pollingStatus))
            val result: Resource<InternetDetectionStatus> = if (resultCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                Resource.Success(pollingStatus)
            } else {
                Resource.Error(null, resultCode)
            }
            return@let result
        }

        val savedStateHandle = viewModel.savedStateHandle
        if (request is Resource.Success) {
            val detectionStatus = request.data
            // Kept in savedStateHandle as well as the view model, so the status survives process
            // recreation.
            savedStateHandle["SAVE_STATE_INTERNET_DETECTION_STATUS_KEY"] = detectionStatus
            viewModel.detectionStatus = detectionStatus
            // Example: swMode AUTO with rtbrMode UNDETERMINED gives Polling. BRIDGE or WB gives
            // Disable. Other values go to stateFromDetection. A null field throws
            // IllegalStateException, which escapes without posting.
            val state = when (detectionStatus!!.swMode) {
                InternetDetectionStatus.SwMode.AUTO -> when (detectionStatus.rtbrMode) {
                    InternetDetectionStatus.RtbrMode.UNDETERMINED -> PelnoNorState.Polling
                    InternetDetectionStatus.RtbrMode.BRIDGE -> PelnoNorState.Disable
                    null -> throw IllegalStateException("rtbr_mode is null (= unsupported parameter).")
                    else -> stateFromDetection(detectionStatus, mode)
                }
                InternetDetectionStatus.SwMode.BRIDGE,
                InternetDetectionStatus.SwMode.WB -> PelnoNorState.Disable
                null -> throw IllegalStateException("sw_mode is null (= unsupported parameter).")
                else -> stateFromDetection(detectionStatus, mode)
            }

            // An UnknownError mapped from a successful reply is not posted; it is retried after
            // the delay.
            if (state == PelnoNorState.UnknownError) {
                // 5秒間を空けてリクエストする
                delay(5000)
                continue
            }
            status.postValue(Pair(viewModel.detectionStatus, state))
            return
        }

        // Anything that is not an Error is re-requested at once, with no delay.
        if (request is Resource.Loading || request !is Resource.Error) {
            continue
        }

        val error = request.error as Bufpkt2.ResultCode?
        val errorOrdinal = error?.ordinal
        // ResultCode ordinals 19 and 7 re-resolve the target by LAN MAC and retry; other errors post
        // UnknownError.
        if (errorOrdinal == 19 || errorOrdinal == 7) {
            // LAN 側 MAC アドレスが一致する AP 情報を探し直してから再試行する
            while (isActive) {
                // Re-fetches the AP list until some entry's LAN MAC matches targetDevice's. With
                // no match it loops straight away, until cancelled.
                val info = viewModel.apClient.getApList().firstOrNull {
                    it.getLAN_macAddresstoString() == viewModel.targetDevice?.getLAN_macAddresstoString()
                } ?: continue
                // The new entry is written to all three places, so the next outer pass builds its
                // requester from it.
                savedStateHandle["SAVE_STATE_TARGET_DEVICE_KEY"] = info
                viewModel.targetDevice = info
                viewModel.apState?.device?.apInfo = info
                break
            }
            continue
        }

        // Any other error code ends polling with UnknownError.
        status.postValue(Pair(null, PelnoNorState.UnknownError))
        return
    }
}

/**
 * 検出状態・エラーコード・検出結果から画面の状態を決める
 */
private fun stateFromDetection(
    detectionStatus: InternetDetectionStatus,
    mode: Mode
): PelnoNorState = when (detectionStatus.detectionState) {
    InternetDetectionStatus.DetectionState.DISABLED -> PelnoNorState.Disable
    // For a real result under errorCode NONE, Mode ordinal 0 gives IdentifyingOrConnection and 1
    // gives Polling. NO_RESPONSE gives Error for 0 and Polling for 1. Any other ordinal throws
    // NoWhenBranchMatchedException.
    InternetDetectionStatus.DetectionState.COMPLETED -> when (detectionStatus.errorCode) {
        InternetDetectionStatus.ErrorCode.NONE -> when (detectionStatus.detectionResult) {
            InternetDetectionStatus.DetectionResult.NONE -> PelnoNorState.Polling
            InternetDetectionStatus.DetectionResult.DISABLED -> PelnoNorState.Disable
            null -> PelnoNorState.UnknownError
            else -> when (mode.ordinal) {
                0 -> PelnoNorState.IdentifyingOrConnection
                1 -> PelnoNorState.Polling
                else -> throw NoWhenBranchMatchedException()
            }
        }
        InternetDetectionStatus.ErrorCode.NO_RESPONSE -> when (mode.ordinal) {
            0 -> PelnoNorState.Error
            1 -> PelnoNorState.Polling
            else -> throw NoWhenBranchMatchedException()
        }
        // A null errorCode maps to UnknownError, which the caller retries after 5 seconds.
        null -> PelnoNorState.UnknownError
        else -> PelnoNorState.Error
    }
    // Communicating only once a detection result exists. NONE or null gives UnknownError, so the
    // caller retries.
    InternetDetectionStatus.DetectionState.DETECTING -> when (detectionStatus.detectionResult) {
        InternetDetectionStatus.DetectionResult.NONE -> PelnoNorState.UnknownError
        null -> PelnoNorState.UnknownError
        else -> PelnoNorState.Communicating
    }
    // This exception propagates out of the polling loop without posting a state.
    null -> throw IllegalStateException("detection_state is null (= unsupported parameter).")
}
