/*
 * Gives every security-service value a single private preference file. SecurityApi builds its keys
 * by appending getActiveDomain, so one file holds a separate set of values per domain. Writes use
 * commit, so a value saved and then read back in the same flow is already there.
 */
package app.security.api

import android.content.Context
import android.content.SharedPreferences

/**
 * The preference file of the security service ("DoitSecuriySample.preference"): the active
 * domain ("DIOT_FOR_SECURITY_ACTIVE_DOMAIN") and, per domain, what SecurityApi stores there.
 */
object SecurityPrefs {
    const val FILE_NAME = "DoitSecuriySample.preference"
    const val ACTIVE_DOMAIN = "DIOT_FOR_SECURITY_ACTIVE_DOMAIN"

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Writes one string value at once (commit), so a read right after sees it. */
    @JvmStatic
    fun putPreference(context: Context, key: String, value: String?) {
        // commit blocks until the write reaches storage and reports no error to the caller here; a
        // null value removes the key.
        getPreferences(context).edit().putString(key, value).commit()
    }

    /** The stored value, or null when there is none. */
    @JvmStatic
    fun getPreference(context: Context, key: String): String? =
        getPreferences(context).getString(key, null)

    /** The active domain; "" when none was set. */
    @JvmStatic
    fun getActiveDomain(context: Context): String = getPreference(context, ACTIVE_DOMAIN) ?: ""
}
