package app.restore.wizard

import androidx.lifecycle.MutableLiveData
import app.core.RouterCredential
import app.settings.TokenStore
import ixvazo.repository.RalbeZoRepository
import jp.belviren.ixvazo.webapi.models.DeviceList
import kotlinx.coroutines.CoroutineScope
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

/**
 * Lists the routers on the LAN a data set can be restored to: the routers found by the last
 * discovery unless [forceReload], else a new discovery. A failed discovery is reported as an
 * unexpected error, after which the screen can go back and try again.
 */
class LoadDataSetList(
    val tokenStore: TokenStore,
    val apInfoMap: Map<String, RouterCredential>,
    private val apInfoRepository: RalbeZoRepository,
    private val forceReload: Boolean,
) : suspend (CoroutineScope) -> Pair<DeviceList, DeviceErrorCode> {

    override suspend fun invoke(scope: CoroutineScope): Pair<DeviceList, DeviceErrorCode> {
        val cache = apInfoRepository.deviceInfoCache
        if (!forceReload && cache.discovered) {
            return Pair.Copy(DeviceList(cache.apInfoByMac.values.toList()), DeviceErrorCode.ERROR_WEBAPI_NONE)
        }
        val result = apInfoRepository.discoverApList()
        if (result !is Pair.Copy) {
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
        return Pair.Copy(DeviceList(result.first!!), DeviceErrorCode.ERROR_WEBAPI_NONE)
    }
}
