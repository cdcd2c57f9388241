/*
 * Holds the restore wizard's shared state and starts its background work in viewModelScope. Most
 * calls create a fresh LiveData, launch a coroutine that runs a repository action on
 * Dispatchers.IO or Dispatchers.Default, and set the outcome back on the main thread as a Pair:
 * Copy on success, or Reversed with an error code. Some of these LiveData start at Empty. The
 * chosen data set id and MAC address are written in from outside; loadRestoreData and applyTlv
 * fill the token, restore data and decoded setting fields.
 */
package app.restore.wizard

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Base64
import ixvazo.repository.DataSetRepository
import ixvazo.repository.DeviceInfoRepository
import ixvazo.repository.LoadDataSets
import ixvazo.repository.RalbeZoRepository
import ixvazo.repository.UserInfoRepository
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.ErrorCode
import app.core.DeviceErrorCode
import app.core.FileErrorCode
import app.core.NameProvider
import app.core.ValidationErrorCode
import app.core.Pair
import app.core.RouterCredential
import app.dataset.DataSetCrypto
import app.dataset.SettingTlvDecoder
import app.webapi.toLightDataSet
import jp.belviren.ixvazo.webapi.models.FullDataSet
import jp.belviren.ixvazo.webapi.models.UserInfo
import app.notification.IntentFactory
import app.settings.TokenStore
import app.util.ViewFinder
import app.webapi.AppAuthParams
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.webapi.models.DeviceList
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.MovingServiceCapability
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RestoreWizardViewModel(
    application: Application,
    val apInfoRepository: RalbeZoRepository,
    val tokenStore: TokenStore,
    val userInfoRepository: UserInfoRepository,
    val dataSetRepository: DataSetRepository,
    val deviceInfoRepository: DeviceInfoRepository,
    val appAuthParams: AppAuthParams,
    val apInfoMap: Map<String, RouterCredential>,
    val notificationConfig: IntentFactory,
    val viewUtils: ViewFinder
) : AndroidViewModel(application) {

    /**
     * One instance serves both decryptData and the encryption in applyTlv.
     */
    val dataSetCrypto = DataSetCrypto()
    /**
     * Read by selectedApInfo; it stays null until a device is chosen.
     */
    val selectedMacAddress = MutableLiveData<String?>(null)
    val movingServiceCapability = MutableLiveData<MovingServiceCapability?>(null)
    val restoreStatus = MutableLiveData<SecurityStatusLicense?>(null)
    /**
     * userIdLiveData and passwordLiveData are created on first read and then shared; nothing in
     * this class writes them.
     */
    val userIdLiveData by lazy { MutableLiveData<String>() }
    val passwordLiveData by lazy { MutableLiveData<String>() }
    val isLoading = MutableLiveData(false)
    private val extraLiveData = lazy { MutableLiveData<Any>() }
    /**
     * Set by openDataSet and applyTlv only after every one of their steps has succeeded.
     */
    val dataSetLiveData = MutableLiveData<GenericSetting?>(null)
    val restoreTargetLiveData = MutableLiveData<GenericSetting?>(null)
    /**
     * Holds the common part's TLV bytes, decrypted or as given. restoreDataLiveData holds the
     * dedicated part when there is one, and otherwise the same bytes.
     */
    val tokenLiveData = MutableLiveData<ByteArray?>(null)
    val restoreKeyLiveData = MutableLiveData<ByteArray?>(null)
    val restoreDataLiveData = MutableLiveData<ByteArray?>(null)
    /**
     * Filled by DataSetResultObserver with the newest data set's id; openDataSet fails with
     * FileErrorCode.ERROR_GENERAL while this is null.
     */
    val dataSetIdLiveData = MutableLiveData<String?>(null)
    /**
     * The send page's requests (the target's refresh, then the send), kept for its view made again.
     */
    var restoreDstApInfoResult: MutableLiveData<Pair<APInfo, Bufpkt2.ResultCode>>? = null
    var sendSettingResult: MutableLiveData<Pair<ReplyAction, Bufpkt2.ResultCode>>? = null

    /**
     * No initial value is set, so observers see nothing until ValidateAppTokenCoroutine sets one.
     * Each call starts a new check with its own LiveData.
     */
    fun validateAppToken():
        LiveData<Pair<Boolean, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<Boolean, DeviceErrorCode>>()

        viewModelScope.launch {
            ValidateAppTokenCoroutine(this@RestoreWizardViewModel, result)
        }

        return result
    }

    /**
     * Empty is set synchronously, before the coroutine starts, so the first observer sees the
     * pending state. LoadDataSets is the block run on Dispatchers.IO, and the assignment of its
     * result runs back in viewModelScope on the main thread.
     */
    fun loadDataSets(forceReload: Boolean = false):
        MutableLiveData<Pair<DataSetList, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<DataSetList,
                DeviceErrorCode>>()
        result.value = Pair.Empty()

        viewModelScope.launch {
            result.value = withContext(
                Dispatchers.IO,
                LoadDataSets(
                    tokenStore, appAuthParams,
                    userInfoRepository, dataSetRepository,
                    forceReload
                )
            )
        }

        return result
    }

    /**
     * Follows the same pattern as loadDataSets, but the block is LoadDataSetList, built with the
     * router credential map and apInfoRepository, and forceReload has no default.
     */
    fun loadAppDevices(forceReload: Boolean):
        MutableLiveData<Pair<DeviceList, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<DeviceList,
                DeviceErrorCode>>()
        result.value = Pair.Empty()

        viewModelScope.launch {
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

    /**
     * Recomputed on every read from the device info cache, keyed by the selected MAC. It is null
     * when no MAC is selected or when the cache has no entry for that MAC.
     */
    val selectedApInfo: APInfo?
        get() {
            val macAddress = selectedMacAddress.value ?: return null
            return deviceInfoRepository.deviceInfoCache.apInfoByMac[macAddress]
        }

    /**
     * Shows the store's review prompt; the wizard's activity sets it from its launch parameters.
     */
    var showAppReviewFunc: (Context, Activity) -> Unit = { _, _ -> }

    /**
     * The returned LiveData has no initial value, and the work stops if the ViewModel is cleared.
     */
    fun fetchUserInfo(): LiveData<Pair<UserInfo, DeviceErrorCode>> {
        val result = MutableLiveData<Pair<UserInfo, DeviceErrorCode>>()
        viewModelScope.launch { fetchUserInfo(result) }
        return result
    }

    /**
     * Returns nothing, so the caller cannot observe whether saving succeeded.
     */
    fun saveUserInfo(userInfo: UserInfo) {
        viewModelScope.launch { setUserInfo(userInfo) }
    }

    /**
     * Runs in the caller's coroutine rather than in viewModelScope, so it is cancelled along with
     * that coroutine; the result goes into the LiveData passed in.
     */
    suspend fun updateRestoreDstApInfo(
        macAddress: String,
        resultLiveData: MutableLiveData<Pair<APInfo, Bufpkt2.ResultCode>>
    ) {
        UpdateRestoreDstApInfoCoroutine(this, macAddress, resultLiveData)
    }

    /**
     * Fetches the data set chosen in [dataSetIdLiveData] and opens it: its common part is
     * decrypted with the account's key into [tokenLiveData] and decoded into [dataSetLiveData],
     * its product-specific part (when present) into [restoreDataLiveData]. The LiveData gets
     * Empty first, then Copy, or Reversed with the error.
     */
    fun loadRestoreData(forceReload: Boolean): LiveData<Pair<Int?, NameProvider?>> {
        // Each call makes a new LiveData that already holds Empty, and starts a new fetch.
        val result = MutableLiveData<Pair<Int?, NameProvider?>>(Pair.Empty())
        viewModelScope.launch {
            result.value = openDataSet(forceReload)
        }
        return result
    }

    /**
     * Steps run in order and stop at the first failure, passing that step's error code on in
     * Reversed. The LiveData fields are written only at the end, so a failure leaves earlier
     * values in place. On success it returns the number of decrypted common bytes; for example,
     * 512 bytes gives Copy(512, ERROR_TLV_NONE).
     */
    private suspend fun openDataSet(forceReload: Boolean): Pair<Int?, NameProvider?> {
        val dataSetId = dataSetIdLiveData.value
            ?: return Pair.Reversed(FileErrorCode.ERROR_GENERAL)
        val dataSet = dataSetRepository.fetchDataSet(dataSetId, forceReload)
        if (dataSet !is Pair.Copy) return Pair.Reversed(dataSet.second)
        val userInfo = userInfoRepository.fetchUserInfo()
        if (userInfo !is Pair.Copy) return Pair.Reversed(userInfo.second)
        // The account's user id, as text, is passed to every decrypt call for this data set.
        val userId = userInfo.first!!.userId.toString()

        // A data set without dataCommon fails with FileErrorCode.ERROR_GENERAL. The decrypted
        // bytes are then decoded on Dispatchers.Default, which keeps the TLV parsing off the main
        // thread.
        val common = decryptData(dataSet.first!!.dataCommon ?: return Pair.Reversed(FileErrorCode.ERROR_GENERAL), userId)
        if (common !is Pair.Copy) return Pair.Reversed(common.second)
        val setting = withContext(Dispatchers.Default) { SettingTlvDecoder(common.first!!).invokeSuspend() }
        if (setting !is Pair.Copy) return Pair.Reversed(setting.second)

        // dedicated stays null when the data set has no dataDedicated, and that is not an error; a
        // dedicated part that fails to decrypt fails the whole open.
        val dedicated = dataSet.first.dataDedicated?.let { decryptData(it, userId) }
        if (dedicated != null && dedicated !is Pair.Copy) return Pair.Reversed(dedicated.second)

        tokenLiveData.value = common.first
        restoreDataLiveData.value = dedicated?.first ?: common.first
        dataSetLiveData.value = setting.first
        return Pair.Copy(common.first!!.size, ValidationErrorCode.ERROR_TLV_NONE)
    }

    /**
     * Decodes the Base64, then decrypts on Dispatchers.Default. A failure at either step returns
     * Reversed with that step's code, and on success the decrypt call's code is kept alongside the
     * plain bytes.
     */
    private suspend fun decryptData(base64: String, userId: String): Pair<ByteArray?, NameProvider> {
        val encrypted = DataSetCrypto.decodeBase64(base64)
        if (encrypted !is Pair.Copy) return Pair.Reversed(encrypted.second!!)
        val plain = withContext(Dispatchers.Default) { dataSetCrypto.decrypt(userId, encrypted.first!!) }
        if (plain !is Pair.Copy) return Pair.Reversed(plain.second!!)
        return Pair.Copy(plain.first, plain.second!!)
    }

    /**
     * Makes the setting [tlv] (the TLV of a legacy device's setting) the data set to restore, and
     * builds the encrypted data set of it for [userId]'s account, ready to upload.
     */
    fun applyTlv(userId: String, tlv: ByteArray): LiveData<Pair<FullDataSet, ErrorCode>> {
        // The TLV is decoded first, so bytes that don't parse are rejected before any encryption.
        // LiveData fields change only after both decoding and encryption succeed.
        val result = MutableLiveData<Pair<FullDataSet, ErrorCode>>(Pair.Empty())
        viewModelScope.launch {
            val setting = withContext(Dispatchers.Default) { SettingTlvDecoder(tlv).invokeSuspend() }
            if (setting !is Pair.Copy) {
                result.value = Pair.Reversed(setting.second)
                return@launch
            }
            val encrypted = withContext(Dispatchers.Default) { dataSetCrypto.encrypt(userId, tlv) }
            if (encrypted !is Pair.Copy) {
                result.value = Pair.Reversed(encrypted.second)
                return@launch
            }
            val common = setting.first!!.common
            // The date is the current time formatted with DateFormats.dateFormat, and the device's
            // MAC address fills both macAddress and deviceId. Only the common part is set,
            // Base64-encoded without line breaks.
            val dataSet = FullDataSet(
                date = app.core.DateFormats.dateFormat.value.format(java.util.Date()),
                category = FullDataSet.Category.wirelessRouter,
                product = common.Product_name,
                productVersion = common.FW_version,
                macAddress = common.Hardware_macaddr.toString(),
                deviceId = common.Hardware_macaddr.toString(),
                dataCommon = Base64.encodeToString(encrypted.first, Base64.NO_WRAP),
            )
            // Both fields get the raw TLV, as openDataSet does for a data set that has no
            // dedicated part.
            tokenLiveData.value = tlv
            restoreDataLiveData.value = tlv
            dataSetLiveData.value = setting.first
            result.value = Pair.Copy(dataSet, ValidationErrorCode.ERROR_TLV_NONE)
        }
        return result
    }


}
