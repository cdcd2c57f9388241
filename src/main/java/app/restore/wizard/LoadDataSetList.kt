package app.restore.wizard

import androidx.lifecycle.MutableLiveData
import app.core.DeviceErrorCode
import app.core.Pair
import jp.belviren.ixvazo.webapi.models.DataSetList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RestoreWizardViewModel.getDataSetList(
    resultLiveData: MutableLiveData<Pair<DataSetList, DeviceErrorCode>>,
    forceReload: Boolean
) {
    val dsRepo = dataSetRepository

    // forceReload skips the cache even when a cached list exists.
    val dataSetList = if (forceReload) null else dsRepo.cache.dataSetList
    val result = if (dataSetList != null) {
        // A cached list is reported as ERROR_WEBAPI_NONE, the same code as a fresh load.
        Pair.Copy(dataSetList, DeviceErrorCode.ERROR_WEBAPI_NONE)
    } else {
        withContext(Dispatchers.IO) {
            dsRepo.loadDataSetList()
        }
    }

    resultLiveData.value = result
}
