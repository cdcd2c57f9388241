/*
 * Gets the selected router's moving-service capability. It uses the repository cache entry for the
 * router's MAC-address string when there is one, and otherwise loads it on the IO dispatcher. A
 * login failure ends the loading state, and a successful result is stored in
 * movingServiceCapability. Every outcome is then set on resultLiveData. The LiveData values are
 * set directly, so the caller must resume on the main thread.
 */
package app.restore.wizard

import androidx.lifecycle.MutableLiveData
import app.core.Pair
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.MovingServiceCapability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RestoreWizardViewModel.fetchTargetMovingServiceCapability(
    resultLiveData: MutableLiveData<Pair<MovingServiceCapability, Bufpkt2.ResultCode>>
) {
    // No selected AP throws here; an unset user ID or password throws a null-pointer exception.
    val ap = selectedApInfo
        ?: throw IllegalStateException("targetAPInfo must not be null")
    val ipAddress: String = ap.getLANipaddr_getHostAddress()
    val tcpIpPort = ap.tcp_ip_port
    val userId = userIdLiveData.value!!
    val password = passwordLiveData.value!!
    val uuid: String = ap.getLAN_macAddresstoString()

    // A cache hit skips the device call and is reported as BUFPKT2_ERROR_SUCCESS.
    val deviceInfo = deviceInfoRepository.deviceInfoCache.movingServiceCapabilities[uuid]
    val result = if (deviceInfo != null) {
        Pair.Copy(deviceInfo, Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS)
    } else {
        withContext(Dispatchers.IO) {
            deviceInfoRepository.loadMovingServiceCapability(
                ipAddress, tcpIpPort, userId, password, uuid
            )
        }
    }

    // Reversed results with any other error code leave isLoading as it is.
    if (result is Pair.Reversed && result.second == Bufpkt2.ResultCode.BUFPKT2_ERROR_LOGIN) {
        isLoading.value = false
    } else if (result is Pair.Copy) {
        movingServiceCapability.value = result.first
    }

    // This is set last, so observers see the capability and loading state already updated.
    resultLiveData.value = result
}
