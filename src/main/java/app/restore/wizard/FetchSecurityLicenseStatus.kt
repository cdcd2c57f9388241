/*
 * Gets the selected router's security license status the same way, from the cache keyed by its
 * MAC-address string or from a load on the IO dispatcher. A successful result goes into
 * restoreStatus, a login failure clears isLoading, and every outcome is then handed to
 * resultLiveData on the calling thread.
 */
package app.restore.wizard

import androidx.lifecycle.MutableLiveData
import app.core.Pair
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RestoreWizardViewModel.fetchTargetSecurityLicenseStatus(
    resultLiveData: MutableLiveData<Pair<SecurityStatusLicense, Bufpkt2.ResultCode>>
) {
    val ap = selectedApInfo
        ?: throw IllegalStateException("targetAPInfo must not be null")
    val ipAddress: String = ap.getLANipaddr_getHostAddress()
    val tcpIpPort = ap.tcp_ip_port
    val userId = userIdLiveData.value!!
    val password = passwordLiveData.value!!
    val uuid: String = ap.getLAN_macAddresstoString()

    // When a cached entry exists, no credentials are sent to the router.
    val deviceInfo = deviceInfoRepository.deviceInfoCache.securityStatusLicenses[uuid]
    val result = if (deviceInfo != null) {
        Pair.Copy(deviceInfo, Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS)
    } else {
        withContext(Dispatchers.IO) {
            deviceInfoRepository.loadSecurityStatusLicense(
                ipAddress, tcpIpPort, userId, password, uuid
            )
        }
    }

    // Only a login error stops loading here; other failures just reach the observer.
    if (result is Pair.Reversed && result.second == Bufpkt2.ResultCode.BUFPKT2_ERROR_LOGIN) {
        isLoading.value = false
    } else if (result is Pair.Copy) {
        restoreStatus.value = result.first
    }

    resultLiveData.value = result
}
