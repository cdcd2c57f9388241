package app.legacydevice

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import async.ScopeProvider
import app.webapi.AppAuthParams
import core.ApiError
import app.core.Pair
import handlers.SessionHandlers
import product.ProductInfo
import repository.DataSetRepository
import ixvazo.repository.UserInfoRepository
import session.SessionCache

import jp.belviren.ixvazo.webapi.models.UserInfo
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.types.MacAddress

import kotlinx.coroutines.launch

class LegacyDeviceViewModel(
    application: Application,
    val coroutineScope: ScopeProvider,
    val userInfoRepository: UserInfoRepository,
    val dataSetRepository: DataSetRepository,
    val appAuthParams: AppAuthParams,
    val productInfo: ProductInfo?,
    sessionCache: SessionCache?,
    val productName: String,
    val macAddress: MacAddress,
    val runMode: CommonContainer.RunMode,
) : AndroidViewModel(application) {

    init {
        // the class name is resolved but not used
        LegacyDeviceViewModel::class.simpleName
    }

    val sessionHandlers = SessionHandlers(sessionCache, 2)

    val macAddressData = MutableLiveData<String>()

    val loadingData = MutableLiveData<Boolean>(false)
    /**
     * loading is the same object as loadingData.
     */
    val loading = loadingData
    val errorData = MutableLiveData<String?>(null)
    val settingData = MutableLiveData<GenericSetting?>(null)
    val settingBinData = MutableLiveData<ByteArray?>(null)

    /**
     * Returns at once, with Pair.Empty as the initial value. Observers see Empty first, then the
     * repository's result.
     */
    fun fetchUserInfo(): LiveData<Pair<UserInfo, ApiError>> {
        val result = MutableLiveData<Pair<UserInfo, ApiError>>(Pair.Empty(0))
        // loadingData stays true from here until the result has been stored in the coroutine.
        loadingData.value = true
        viewModelScope.launch {
            result.value = userInfoRepository.getUserInfo()
            loadingData.value = false
        }
        return result
    }
}
