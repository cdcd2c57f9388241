/*
 * A callable use case: given a scope, it checks the token, then the cache, then loads the user
 * info and the list, in that order.
 */
package ixvazo.repository

import app.core.DeviceErrorCode
import app.core.Pair
import app.settings.TokenStore
import app.webapi.AppAuthParams
import jp.belviren.ixvazo.webapi.models.DataSetList
import kotlinx.coroutines.CoroutineScope
import webapi.ApiHeaders

/**
 * Loads the signed-in account's data-set list: an unauthorized error without a stored app token,
 * else the cached list unless [forceReload], else the list from the web API.
 */
class LoadDataSets(
    private val tokenStore: TokenStore,
    val appAuthParams: AppAuthParams,
    private val userInfoRepository: UserInfoRepository,
    private val dataSetRepository: DataSetRepository,
    private val forceReload: Boolean,
) : suspend (CoroutineScope) -> Pair<DataSetList, DeviceErrorCode> {

    override suspend fun invoke(scope: CoroutineScope): Pair<DataSetList, DeviceErrorCode> {
        // Without a token nothing else runs, not even the cache read.
        val token = tokenStore.loadAppToken()
            ?: return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED)
        // The header is set before the cache check, so even a cached answer leaves it holding the
        // current token.
        ApiHeaders.headers["Authorization"] = token
        if (!forceReload) {
            dataSetRepository.cache.dataSetList?.let { return Pair.Copy(it, DeviceErrorCode.ERROR_WEBAPI_NONE) }
        }
        // The user info is needed later to decrypt the data sets; a failure here is the result.
        val userInfo = userInfoRepository.fetchUserInfo()
        if (userInfo is Pair.Reversed) {
            // The user-info error code is re-wrapped so it matches this function's list result
            // type.
            return Pair.Reversed(userInfo.second)
        }
        return dataSetRepository.loadDataSetList()
    }
}
