/*
 * Keeps one UserInfo in memory, seeded from JSON in the preferences when some is stored and
 * otherwise filled by the first successful web API call. fetchUserInfo, getUID and saveUserInfo
 * all read or write that single field, so once it is set no more fetches are made.
 */
package ixvazo.repository

import android.content.SharedPreferences
import app.core.DeviceErrorCode
import app.core.Pair
import app.dataset.WebApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.belviren.ixvazo.webapi.models.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The signed-in account's user info (id and agreed terms version). It is fetched from the web API
 * once and then kept in memory; [saveUserInfo] can also keep it in [prefs] for the next wizard.
 */
class UserInfoRepository(
    private val service: WebApiService,
    private val prefs: SharedPreferences?,
) {
    /**
     * Stored JSON that no longer parses counts as absent, so a corrupt entry only leads to a fresh
     * fetch.
     */
    private var userInfo: UserInfo? = prefs?.getString(KEY_USER_INFO, null)?.let {
        try { adapter.fromJson(it) } catch (e: Exception) { null }
    }

    suspend fun fetchUserInfo(): Pair<UserInfo, DeviceErrorCode> {
        // A known value returns at once with the no-error code, without a network call.
        userInfo?.let { return Pair.Copy(it, DeviceErrorCode.ERROR_WEBAPI_NONE) }
        val result = withContext(Dispatchers.IO) { service.getUserInfo() }
        // Only a Pair.Copy result is kept; a failure result is passed back unchanged, so the next
        // call tries again.
        if (result is Pair.Copy) {
            userInfo = result.first
        }
        return result
    }

    /**
     * The account's user id as text, or "" before the user info is known.
     */
    fun getUID(): String = userInfo?.userId?.toString().orEmpty()

    suspend fun saveUserInfo(userInfo: UserInfo, persist: Boolean) {
        this.userInfo = userInfo
        if (persist && prefs != null) {
            withContext(Dispatchers.IO) {
                // apply() writes asynchronously, and the same Moshi adapter reads this JSON back
                // when a repository is constructed.
                prefs.edit().putString(KEY_USER_INFO, adapter.toJson(userInfo)).apply()
            }
        }
    }

    companion object {
        private const val KEY_USER_INFO = "user_info"
        private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(UserInfo::class.java)
    }
}
