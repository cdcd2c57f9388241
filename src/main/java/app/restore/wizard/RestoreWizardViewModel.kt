package app.restore.wizard

import android.app.Application
import ixvazo.repository.DataSetRepository
import ixvazo.repository.DeviceInfoRepository
import app.restore.wizard.LoadDataSetList
import ixvazo.repository.LoadDataSets
import ixvazo.repository.RalbeZoRepository
import ixvazo.repository.UserInfoRepository
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.DeviceErrorCode
import app.core.Pair
import app.core.RouterCredential
import app.dataset.DataSetCrypto
import app.notification.IntentFactory
import app.settings.TokenStore
import app.util.ViewFinder
import app.webapi.AppAuthParams
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.webapi.models.DeviceList
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.MovingServiceCapability
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import netutil.CoroutineScopes

/**
 * Shared state for the restore wizard screens. Each loader call returns its own new LiveData, so
 * callers must observe the object that call returns.
 */
class RestoreWizardViewModel(
    application: Application,
    val apInfoRepository: RalbeZoRepository,
    val tokenStore: TokenStore,
    val settingsRepository: UserInfoRepository,
    val dataSetRepository: DataSetRepository,
    val apInfoRepositoryAlt: DeviceInfoRepository,
    val appAuthParams: AppAuthParams,
    val apInfoMap: Map<String, RouterCredential>,
    val notificationConfig: IntentFactory,
    val viewUtils: ViewFinder
) : AndroidViewModel(application) {

    val restoreTaskLiveData = DataSetCrypto()
    val selectedMacAddress = MutableLiveData<String?>(null)
    val selectedApInfo = MutableLiveData<MovingServiceCapability?>(null)
    val restoreStatus = MutableLiveData<SecurityStatusLicense?>(null)
    /**
     * Created on first use through the getter below; every later call returns the same instance.
     */
    private val dataSetTitleLiveData = lazy { MutableLiveData<String>() }
    private val macTitleLiveData = lazy { MutableLiveData<String>() }
    val isLoading = MutableLiveData(false)
    private val extraLiveData = lazy { MutableLiveData<Any>() }
    val dataSetLiveData = MutableLiveData<GenericSetting?>(null)
    val restoreTargetLiveData = MutableLiveData<GenericSetting?>(null)
    val tokenLiveData = MutableLiveData<ByteArray?>(null)
    val restoreKeyLiveData = MutableLiveData<ByteArray?>(null)
    val restoreDataLiveData = MutableLiveData<ByteArray?>(null)
    val dataSetIdLiveData = MutableLiveData<String?>(null)

    /**
     * ValidateAppTokenCoroutine fills the result. With no stored token it posts an unauthorized
     * error without calling ValidateAppToken.
     */
    fun validateAppToken():
        LiveData<Pair<Boolean, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<Boolean, DeviceErrorCode>>()

        CoroutineScopes.io(this).launch {
            ValidateAppTokenCoroutine(this@RestoreWizardViewModel, result)
        }

        return result
    }

    fun loadDataSets(forceReload: Boolean):
        MutableLiveData<Pair<DataSetList, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<DataSetList,
                DeviceErrorCode>>()
        // Seeded with EmptyData so an observer attaching right away gets a placeholder before the
        // load result replaces it.
        result.value = Pair.EmptyData(0)

        CoroutineScopes.io(this).launch {
            // forceReload is handed to LoadDataSets unchanged.
            result.value = withContext(
                Dispatchers.IO,
                LoadDataSets(
                    tokenStore, appAuthParams,
                    settingsRepository, dataSetRepository,
                    forceReload
                )
            )
        }

        return result
    }

    fun loadAppDevices(forceReload: Boolean):
        MutableLiveData<Pair<DeviceList, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<DeviceList,
                DeviceErrorCode>>()
        // Same placeholder pattern as loadDataSets; forceReload goes to LoadDataSetList.
        result.value = Pair.EmptyData(0)

        CoroutineScopes.io(this).launch {
            result.value = withContext(
                Dispatchers.IO,
                LoadDataSetList(
                    tokenStore, apInfoMap,
                    apInfoRepository, forceReload
                )
            )
        }

        return result
    }

    fun getSelectedApInfo(): APInfo? {
        // Null when no MAC is selected, and also null when the cache holds no entry for the
        // selected MAC.
        val macAddress = selectedMacAddress.value ?: return null
        return apInfoRepositoryAlt.deviceInfoCache.apInfoByMac[macAddress]
    }

    fun getMacTitleLiveData(): MutableLiveData<String> {
        return macTitleLiveData.value
    }

    fun getDataSetTitleLiveData(): MutableLiveData<String> {
        return dataSetTitleLiveData.value
    }


}
