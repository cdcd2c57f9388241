/*
 * Runs UpdateDeviceInfoAction for the given MAC address on Dispatchers.IO and puts its Pair of
 * APInfo and result code into the LiveData. The value is set after withContext returns, on the
 * caller's dispatcher, which must be the main thread because LiveData.value requires it.
 */
package app.restore.wizard

import ixvazo.repository.UpdateDeviceInfoAction
import androidx.lifecycle.MutableLiveData
import app.core.Pair
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UpdateRestoreDstApInfoCoroutine(
    viewModel: RestoreWizardViewModel,
    macAddress: String,
    resultLiveData:
        MutableLiveData<
            Pair<APInfo, Bufpkt2.ResultCode>>
) {
    resultLiveData.value =
        withContext(
            Dispatchers.IO,
            UpdateDeviceInfoAction(
                viewModel.deviceInfoRepository,
                macAddress
        ))
}
