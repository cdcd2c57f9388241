/*
 * Fetches the account's data-set list and single data sets from WebApiService on the IO dispatcher
 * and keeps successful answers in cache for later calls. Pair.Copy carries a value with its code,
 * Pair.Reversed only an error code; only Copy results are cached.
 */
package ixvazo.repository

import app.core.DeviceErrorCode
import app.core.Pair
import app.dataset.WebApiService
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.webapi.models.FullDataSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The account's backed-up data sets on the cloud, with what was already loaded kept in [cache].
 */
class DataSetRepository(private val service: WebApiService) {

    /**
     * Nothing expires: entries stay until a later successful load or upload replaces them.
     */
    class DataSetCache {
        var dataSetList: DataSetList? = null
        val dataSets: MutableMap<String, FullDataSet> = hashMapOf()
    }

    val cache = DataSetCache()

    suspend fun loadDataSetList(): Pair<DataSetList, DeviceErrorCode> {
        val result = withContext(Dispatchers.IO) { service.getDataSetList() }
        if (result is Pair.Copy) {
            cache.dataSetList = result.first
        }
        return result
    }

    /**
     * The data set [dataSetId] with its data, from the cache unless [forceReload].
     */
    suspend fun fetchDataSet(dataSetId: String, forceReload: Boolean): Pair<FullDataSet, DeviceErrorCode> {
        if (!forceReload) {
            // A cache hit returns at once with ERROR_WEBAPI_NONE and makes no network call.
            cache.dataSets[dataSetId]?.let { return Pair.Copy(it, DeviceErrorCode.ERROR_WEBAPI_NONE) }
        }
        val result = withContext(Dispatchers.IO) { service.getDataSet(dataSetId) }
        if (result is Pair.Copy) {
            cache.dataSets[dataSetId] = result.first!!
        }
        return result
    }

    /**
     * Uploads [dataSet]; once stored, the server's copy for [dataSetId] is the new one.
     */
    suspend fun uploadDataSet(dataSet: FullDataSet, dataSetId: String?): Pair<Boolean, DeviceErrorCode> {
        val result = withContext(Dispatchers.IO) { service.uploadDataSet(dataSet) }
        // A null dataSetId stores nothing, so that data set is fetched from the server next time;
        // dataSetList is not updated here.
        if (result is Pair.Copy && dataSetId != null) {
            cache.dataSets[dataSetId] = dataSet
        }
        return result
    }
}
