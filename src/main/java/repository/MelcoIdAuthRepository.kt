/*
 * Runs the user-info and terms calls on the IO dispatcher and keeps userInfoHolder in step with
 * what the server accepted. agree builds its request from the user info already held, and returns
 * an error without calling the server when none is held.
 */
package repository

import app.core.DeviceErrorCode
import app.core.Pair
import app.dataset.WebApiService
import holder.ValueHolder
import jp.belviren.ixvazo.webapi.models.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Account side of the sign-in wizard: the user info of the signed-in account (kept in
 * [userInfoHolder]) and the terms agreement, through [service].
 */
class MelcoIdAuthRepository(
    private val service: WebApiService,
    val userInfoHolder: ValueHolder<UserInfo>,
) {
    suspend fun fetchUserInfo(): Pair<UserInfo, DeviceErrorCode> {
        val result = withContext(Dispatchers.IO) { service.getUserInfo() }
        // The holder is replaced only on success, so a failed fetch keeps the previous user info.
        if (result is Pair.Copy) {
            userInfoHolder.value = result.first
        }
        return result
    }

    /**
     * Records that the account agrees to the terms version [tosAgreeVersion].
     */
    suspend fun agree(tosAgreeVersion: String): Pair<Boolean, DeviceErrorCode> {
        val current = userInfoHolder.value
            ?: return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED, false)
        val agreed = current.copy(tosAgreeVersion = tosAgreeVersion)
        val result = withContext(Dispatchers.IO) { service.setAgreement(agreed) }
        // The holder takes the new terms version only after the server accepts it.
        if (result is Pair.Copy) {
            userInfoHolder.value = agreed
        }
        return result
    }
}
