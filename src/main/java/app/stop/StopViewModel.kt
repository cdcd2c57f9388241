/*
 * Drives the stop wizard's two steps. login resolves the router's LAN MAC address from its IP,
 * checks the admin credentials on an IO thread, and records whether that worked. stopService then
 * reuses the cached MAC and the same credentials to delete the service token. login must at least
 * have resolved the MAC first; otherwise stopService reports a login error without contacting the
 * router. Each call returns a new LiveData that is set on the main thread once the work is done.
 */
package app.stop

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.Pair
import app.settings.TokenStore
import ixvazo.repository.RalbeZoRepository
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the stop wizard: the router's admin login (SW020) and taking the cloud service token
 * away from the router (SW021), which stops its backups.
 */
class StopViewModel(
    application: Application,
    private val tokenStore: TokenStore,
    private val ralbeZoRepository: RalbeZoRepository,
    private val ipAddress: String,
    private val port: Int,
    userName: String,
    password: String,
) : AndroidViewModel(application) {

    val username = MutableLiveData(userName)
    val password = MutableLiveData(password)
    val isSubmitting = MutableLiveData(false)
    val loggedIn = MutableLiveData(false)

    /**
     * Filled by the first login whose lookup finds the router and read by stopService; null means
     * no lookup has found it yet.
     */
    private var macAddress: String? = null

    /**
     * An admin user name is needed; the password may be empty (the routers' default).
     */
    fun isValid(): Boolean = !username.value.isNullOrEmpty() && password.value != null

    /**
     * Logs in to the router; the returned LiveData gets SUCCESS or the router's error.
     */
    fun login(): LiveData<Bufpkt2.ResultCode> {
        val result = MutableLiveData<Bufpkt2.ResultCode>()
        isSubmitting.value = true
        viewModelScope.launch {
            val code = withContext(Dispatchers.IO) {
                // A failed lookup is not cached, so the next login asks for the address again.
                val mac = macAddress
                    ?: ralbeZoRepository.findApByAddress(ipAddress)?.getLAN_macAddresstoString()?.also { macAddress = it }
                // With no MAC the router counts as unreachable, and NO_REPLY is returned without a
                // login attempt. The !! reads below throw if username or password is null, which
                // isValid rules out.
                if (mac == null) Bufpkt2.ResultCode.BUFPKT2_ERROR_NO_REPLY
                else ralbeZoRepository.checkLogin(ipAddress, port, username.value!!, password.value!!, mac)
            }
            // The flags are set before result, so an observer of result already sees the final
            // loggedIn and isSubmitting values.
            loggedIn.value = code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS
            isSubmitting.value = false
            result.value = code
        }
        return result
    }

    /**
     * Deletes the cloud service token on the logged-in router.
     */
    fun stopService(): LiveData<Pair<ReplyAction, Bufpkt2.ResultCode>> {
        // Pair.Empty is the first value, so observers get it at once, before the router's answer
        // replaces it.
        val result = MutableLiveData<Pair<ReplyAction, Bufpkt2.ResultCode>>(Pair.Empty())
        viewModelScope.launch {
            val mac = macAddress
            // Without a MAC cached by login, the result is a Pair.Reversed holding
            // BUFPKT2_ERROR_LOGIN, and nothing is sent to the router.
            result.value = if (mac == null) {
                Pair.Reversed(Bufpkt2.ResultCode.BUFPKT2_ERROR_LOGIN)
            } else withContext(Dispatchers.IO) {
                // If no app token is stored, an empty string is sent in its place.
                ralbeZoRepository.deleteServiceToken(
                    ipAddress, port, username.value!!, password.value!!, mac, tokenStore.loadAppToken().orEmpty()
                )
            }
        }
        return result
    }
}
