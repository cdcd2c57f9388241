package app.legacydevice

import androidx.lifecycle.MutableLiveData
import app.core.DeviceErrorCode
import app.core.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ValidateAppTokenLambda(
    private val viewModel: LegacyDeviceViewModel,
    private val result: MutableLiveData<Pair<Boolean, DeviceErrorCode>>
) {

    suspend operator fun invoke() {
        val repository = viewModel.scope
        val t = repository.getAppToken()
        // Without an app token no fetch is made. Unauthorized is posted and loading is cleared
        // before returning.
        t ?: run {
            result.value = Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED, false)
            viewModel.loadingData.value = false
            return
        }
        val deviceReady = withContext(Dispatchers.IO) {
            repository.fetch(t)
        }
        result.value = deviceReady
        // Loading is cleared on both paths, always after the result has been posted.
        viewModel.loadingData.value = false
    }
}
