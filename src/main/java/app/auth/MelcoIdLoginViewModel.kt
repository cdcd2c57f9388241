/*
 * Holds the LiveData the sign-in screens observe and passes user-info and consent calls on to the
 * repository. Whatever user info comes back is copied into userInfo.
 */
package app.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.DeviceErrorCode
import app.core.Pair
import app.webapi.AppAuthParams
import jp.belviren.ixvazo.webapi.models.UserInfo
import kotlinx.coroutines.launch
import repository.MelcoIdAuthRepository

/**
 * State of the account sign-in wizard (MI010 sign-in, MI020 terms consent), shared by its
 * screens through the activity.
 */
class MelcoIdLoginViewModel(
    val appAuthParams: AppAuthParams,
    private val repository: MelcoIdAuthRepository,
) : ViewModel() {

    /** True from the start of the authorization until the user info is fetched. */
    val isLoading = MutableLiveData(false)

    /**
     * Starts from the user info the repository already holds, which may be null.
     */
    val userInfo = MutableLiveData<UserInfo?>(repository.userInfoHolder.value)

    /**
     * userInfo changes only for a Pair.Copy result, but isLoading is cleared either way, so a
     * failed fetch also ends loading. Setting value requires the main thread.
     */
    suspend fun fetchUserInfo(): Pair<UserInfo, DeviceErrorCode> {
        val result = repository.fetchUserInfo()
        if (result is Pair.Copy) {
            userInfo.value = result.first
        }
        isLoading.value = false
        return result
    }

    /**
     * Sends the consent to the current terms; the returned LiveData gets the result.
     */
    fun setToConsented(): LiveData<Pair<*, *>> {
        val result = MutableLiveData<Pair<*, *>>()
        // Runs in viewModelScope. If the view model is cleared first, the coroutine is cancelled
        // and the returned LiveData never gets a value.
        viewModelScope.launch {
            val r = repository.agree(TOS_VERSION)
            if (r is Pair.Copy) {
                // On a Pair.Copy result, userInfo is reloaded from the repository holder rather
                // than taken from r.
                userInfo.value = repository.userInfoHolder.value
            }
            result.value = r
        }
        return result
    }

    companion object {
        /** The terms version this app shows and asks consent to. */
        const val TOS_VERSION = "1"
    }
}
