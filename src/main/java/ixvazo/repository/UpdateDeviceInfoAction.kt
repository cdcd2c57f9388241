/*
 * A suspend function object that a coroutine runner can invoke to re-read one router's info
 * through the repository; the scope argument is not used.
 */
package ixvazo.repository

import app.core.Pair
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the current APInfo of the router with [macAddress] again.
 */
class UpdateDeviceInfoAction(
    private val repository: DeviceInfoRepository,
    private val macAddress: String,
) : suspend (CoroutineScope) -> Pair<APInfo, Bufpkt2.ResultCode> {

    override suspend fun invoke(scope: CoroutineScope): Pair<APInfo, Bufpkt2.ResultCode> =
        repository.updateDeviceInfo(macAddress)
}
