package app.legacydevice

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.core.DeviceErrorCode
import app.settings.TokenStore
import app.webapi.AppAuthParams
import app.core.Pair
import app.product.ProductInfo
import ixvazo.repository.DataSetRepository
import ixvazo.repository.UserInfoRepository
import session.SessionCache

import jp.belviren.ixvazo.webapi.models.UserInfo
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.types.MacAddress

import kotlinx.coroutines.launch

class LegacyDeviceViewModel(
    application: Application,
    val tokenStore: TokenStore,
    val userInfoRepository: UserInfoRepository,
    val dataSetRepository: DataSetRepository,
    val appAuthParams: AppAuthParams,
    val productInfo: ProductInfo,
    val sessionCache: SessionCache,
    val productName: String,
    val macAddress: MacAddress,
    val runMode: CommonContainer.RunMode,
) : AndroidViewModel(application) {

    init {
        // the class name is resolved but not used
        LegacyDeviceViewModel::class.simpleName
    }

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
    fun fetchUserInfo(): LiveData<Pair<UserInfo, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<UserInfo, DeviceErrorCode>>(Pair.Empty())
        // loadingData stays true from here until the result has been stored in the coroutine.
        loadingData.value = true
        viewModelScope.launch {
            result.value = userInfoRepository.fetchUserInfo()
            loadingData.value = false
        }
        return result
    }

    /** Path of the decrypted setting text of the device, once it is ready. */
    val settingFilePath = SettingFilePath()

    class SettingFilePath : MutableLiveData<String?>(null) {
        fun update(path: String?) {
            value = path
        }
    }

    /** Text zoom of the device's web page (LD020), and what is asked for next. */
    val currentValue = MutableLiveData(DEFAULT_TEXT_ZOOM)
    val selectedValue = MutableLiveData(DEFAULT_TEXT_ZOOM)

    /**
     * Checks that a stored app token still opens the account (ValidateAppTokenLambda); the
     * result is Copy(true), or Reversed with the error (ERROR_WEBAPI_UNAUTHORIZED asks for the
     * sign-in).
     */
    fun acceptMigration(): LiveData<Pair<Boolean, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<Boolean, DeviceErrorCode>>()
        loadingData.value = true
        viewModelScope.launch { ValidateAppTokenLambda(this@LegacyDeviceViewModel, result).invoke() }
        return result
    }

    /**
     * Downloads the device's setting file from [url] through its web UI session ([referer] is
     * the page the user logged in on).
     */
    fun downloadSetting(url: String, referer: String): LiveData<Pair<ByteArray, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<ByteArray, DeviceErrorCode>>(Pair.Empty())
        loadingData.value = true
        viewModelScope.launch {
            DownloadSettingLambda(this@LegacyDeviceViewModel, url, referer, result).invoke()
            loadingData.value = false
        }
        return result
    }

    /**
     * Uploads [dataSet] (made from the device's setting) to the account.
     */
    fun uploadSetting(dataSet: jp.belviren.ixvazo.webapi.models.FullDataSet): LiveData<Pair<Boolean, DeviceErrorCode>> {
        // No value until the upload ends: its observer (SetupCallback) takes Empty as a fault.
        val result = MutableLiveData<Pair<Boolean, DeviceErrorCode>>()
        loadingData.value = true
        viewModelScope.launch {
            UploadSettingLambda(dataSet, this@LegacyDeviceViewModel, result).invoke()
            loadingData.value = false
        }
        return result
    }

    companion object {
        const val DEFAULT_TEXT_ZOOM = 100
    }
}
