/*
 * Checks the stored app token. If none is stored, it reports ERROR_WEBAPI_UNAUTHORIZED at once
 * without running ValidateAppToken; otherwise it runs ValidateAppToken on Dispatchers.IO and
 * reports that result. Both values are set on the caller's dispatcher, which must be the main
 * thread for LiveData.value.
 */
package app.restore.wizard

import ixvazo.repository.ValidateAppToken
import androidx.lifecycle.MutableLiveData
import app.core.DeviceErrorCode
import app.core.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ValidateAppTokenCoroutine(
    viewModel: RestoreWizardViewModel,
    resultLiveData:
        MutableLiveData<
            Pair<Boolean, DeviceErrorCode>>
) {
    val tokenStore = viewModel.tokenStore
    val storedToken = tokenStore.loadAppToken()
        ?: run {
            resultLiveData.value = Pair.Reversed(
                DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED
            )
            return
        }

    resultLiveData.value = withContext(
        Dispatchers.IO,
        ValidateAppToken(
            tokenStore = tokenStore,
            storedToken = storedToken
    ))
}
