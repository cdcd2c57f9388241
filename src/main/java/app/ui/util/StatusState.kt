/*
 * A view model that keeps the wizard's account and router-login state in LiveData and runs each
 * check on viewModelScope, moving router and token work to Dispatchers.IO. Account checks go token
 * first, then user info, and answer with a Pair whose Copy holds the result and whose Reversed
 * holds an error code. login and enableBackup share the cached macAddress and the username and
 * password LiveData, so enableBackup answers BUFPKT2_ERROR_LOGIN until a login has found the
 * router.
 */
package app.ui.util

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.DeviceErrorCode
import app.core.Pair
import app.settings.TokenStore
import app.webapi.AppAuthParams
import ixvazo.repository.RalbeZoRepository
import ixvazo.repository.UserInfoRepository
import ixvazo.repository.ValidateAppToken
import jp.belviren.ixvazo.webapi.models.UserInfo
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the backup wizard: the account (app token, user info), the router's admin login
 * (BW041) and handing the router the token with which it backs its settings up to the cloud.
 */
class StatusState(
    application: Application,
    val authParams: AppAuthParams,
    val tokenStore: TokenStore,
    private val userInfoRepository: UserInfoRepository,
    private val ralbeZoRepository: RalbeZoRepository,
    private val ipAddress: String,
    private val port: Int,
    userName: String,
    password: String,
) : AndroidViewModel(application) {

    val isLoading = MutableLiveData(false)
    /**
     * Also a guard: login returns at once while this is true, so repeated taps start only one
     * router login at a time.
     */
    val isSubmitting = MutableLiveData(false)
    val loggedIn = MutableLiveData(false)
    val username = MutableLiveData(userName)
    val password = MutableLiveData(password)

    /** The result of the last router login: SUCCESS, or the router's error. */
    val loginResult = MutableLiveData<Bufpkt2.ResultCode?>(null)

    /** LAN MAC address of the router, found by discovery on the first login. */
    private var macAddress: String? = null

    /**
     * An admin user name is needed; the password may be empty (the routers' default).
     */
    fun isInputValid(): Boolean = !username.value.isNullOrEmpty() && password.value != null

    /**
     * Launched on viewModelScope with no result returned, so the save is cancelled if the view
     * model is cleared first.
     */
    fun saveUserInfo(userInfo: UserInfo) {
        viewModelScope.launch { userInfoRepository.saveUserInfo(userInfo, true) }
    }

    /**
     * Whether a stored app token still opens the account: Copy(true) or Reversed(error); without
     * a token, Reversed(ERROR_WEBAPI_UNAUTHORIZED), which opens the account sign-in.
     */
    fun fetchLoginState(): LiveData<Pair<*, *>> {
        // A new LiveData per call that stays empty until loginState returns, so an observer gets
        // exactly one answer.
        val result = MutableLiveData<Pair<*, *>>()
        viewModelScope.launch { result.value = loginState() }
        return result
    }

    private suspend fun loginState(): Pair<Boolean, DeviceErrorCode> {
        // Without a stored token nothing is sent; otherwise ValidateAppToken runs as the block on
        // the IO dispatcher.
        val token = tokenStore.loadAppToken()
            ?: return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED, false)
        return withContext(Dispatchers.IO, ValidateAppToken(tokenStore, token))
    }

    /**
     * Fetches the account's user info into [mutableLiveData]: Copy(UserInfo) when the account has
     * agreed to the terms, Reversed(ERROR_WEBAPI_UNAUTHORIZED) when it has not.
     */
    fun fetchMelcoIdState(mutableLiveData: MutableLiveData<Pair<*, *>>) {
        viewModelScope.launch {
            mutableLiveData.value = melcoIdState()
            isLoading.value = false
        }
    }

    private suspend fun melcoIdState(): Pair<UserInfo, DeviceErrorCode> {
        val result = userInfoRepository.fetchUserInfo()
        // Only a Copy is checked, and its first is assumed to be non-null; an error from the
        // repository passes through unchanged.
        if (result is Pair.Copy && result.first!!.tosAgreeVersion.isEmpty()) {
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED)
        }
        return result
    }

    /**
     * Both checks of the start screen in one: the app token, then the account state. The result
     * is Reversed with the first error, or the user info.
     */
    suspend fun fetchStatus(errorLiveData: MutableLiveData<Any?>) {
        // Sets LiveData.value directly, so it must be called on the main thread; a failed token
        // check skips the user-info request.
        val login = loginState()
        if (login is Pair.Reversed) {
            errorLiveData.value = login
            return
        }
        errorLiveData.value = melcoIdState()
    }

    /**
     * Logs in to the router with [username] and [password]; [loggedIn] and [loginResult] get the
     * outcome, [isSubmitting] is true meanwhile.
     */
    fun login() {
        if (isSubmitting.value == true || !isInputValid()) return
        isSubmitting.value = true
        viewModelScope.launch {
            val code = withContext(Dispatchers.IO) {
                // Discovery runs only while no MAC is cached. A found MAC is stored through also
                // for later logins and enableBackup, and a failed lookup caches nothing, so the
                // next login tries again.
                val mac = macAddress
                    ?: ralbeZoRepository.findApByAddress(ipAddress)?.getLAN_macAddresstoString()?.also { macAddress = it }
                if (mac == null) Bufpkt2.ResultCode.BUFPKT2_ERROR_NO_REPLY
                else ralbeZoRepository.checkLogin(ipAddress, port, username.value!!, password.value!!, mac)
            }
            // Set back on the main dispatcher after withContext returns. isSubmitting is cleared
            // last, so once it turns false the other two already hold the outcome.
            loginResult.value = code
            loggedIn.value = code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS
            isSubmitting.value = false
        }
    }

    /**
     * Hands the logged-in router the account's app token, which starts its cloud backups.
     */
    fun enableBackup(): LiveData<Pair<ReplyAction, Bufpkt2.ResultCode>> {
        val result = MutableLiveData<Pair<ReplyAction, Bufpkt2.ResultCode>>(Pair.Empty())
        viewModelScope.launch {
            val token = tokenStore.loadAppToken()
            val mac = macAddress
            // A missing token or MAC is answered with BUFPKT2_ERROR_LOGIN without contacting the
            // router.
            result.value = if (token == null || mac == null) {
                Pair.Reversed(Bufpkt2.ResultCode.BUFPKT2_ERROR_LOGIN)
            } else withContext(Dispatchers.IO) {
                ralbeZoRepository.setServiceToken(ipAddress, port, username.value!!, password.value!!, mac, token)
            }
        }
        return result
    }
}
