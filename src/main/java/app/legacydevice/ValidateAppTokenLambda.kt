/*
 * Checks the stored app token and posts the outcome to result, clearing the view model's loading
 * flag on both paths. With no stored token it posts Pair.Reversed(ERROR_WEBAPI_UNAUTHORIZED,
 * false) and returns early; otherwise ValidateAppToken runs as the withContext block on the IO
 * dispatcher.
 */
package app.legacydevice

import androidx.lifecycle.MutableLiveData
import app.core.DeviceErrorCode
import app.core.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ixvazo.repository.ValidateAppToken

class ValidateAppTokenLambda(
    private val viewModel: LegacyDeviceViewModel,
    private val result: MutableLiveData<Pair<Boolean, DeviceErrorCode>>
) {

    suspend operator fun invoke() {
        val repository = viewModel.tokenStore
        val t = repository.loadAppToken()
        t ?: run {
            result.value = Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED, false)
            viewModel.loadingData.value = false
            return
        }
        val deviceReady = withContext(Dispatchers.IO, ValidateAppToken(repository, t))
        result.value = deviceReady
        viewModel.loadingData.value = false
    }
}
