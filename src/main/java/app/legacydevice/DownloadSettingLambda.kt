/*
 * Fetches the settings file for sourceId with token from the view model's session cache on the IO
 * dispatcher, then posts the returned pair to result after control returns to the caller's
 * context.
 */
package app.legacydevice

import androidx.lifecycle.MutableLiveData
import app.core.Pair
import app.core.DeviceErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadSettingLambda(
    private val viewModel: LegacyDeviceViewModel,
    private val sourceId: String,
    private val token: String,
    private val result: MutableLiveData<Pair<ByteArray, DeviceErrorCode>>
) {

    suspend operator fun invoke() {
        val r = withContext(Dispatchers.IO) {
            viewModel.sessionCache.getSettingFile(
                sourceId,
                token
            )
        }
        result.value = r
    }
}
