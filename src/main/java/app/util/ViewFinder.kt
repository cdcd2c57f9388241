/*
 * Groups small helpers in a companion object, usable without an instance, next to one instance
 * method that derives a per-user key by hashing. The web API client is built from WebApiSettings
 * on each read, so a change of base URL applies to the next call.
 */
package app.util

import android.util.Log
import android.view.View
import app.core.DateFormats
import app.webapi.WebApi
import app.webapi.WebApiSettings
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Date

/**
 * Helpers of the cloud wizards: the web API client, error logging, data-set dates, view lookup,
 * and (per instance) the key that encrypts a user's data sets.
 */
class ViewFinder {

    /**
     * The AES-256 key of the data sets of [userID]: the SHA-256 digest of the user id under the
     * app's key label. The same user id always gives the same key, so a data set backed up from
     * one phone can be restored on another signed in to the same account.
     */
    fun getKey(userID: String): ByteArray =
        MessageDigest.getInstance("SHA-256")
            .digest("$KEY_LABEL:$userID".toByteArray(StandardCharsets.UTF_8))

    companion object {
        private const val TAG = "ViewFinder"
        // Prefixed to the user id with a colon before hashing, so user id abc digests the UTF-8
        // bytes of ixvazo-dataset-key:abc.
        private const val KEY_LABEL = "ixvazo-dataset-key"

        /**
         * A client for the base URL currently set in [WebApiSettings].
         */
        val webapi: WebApi
            get() = WebApi(WebApiSettings.baseUrl)

        fun logException(e: Throwable) {
            Log.e(TAG, e.toString(), e)
        }

        /**
         * Parses a data-set date as the web API writes it; null when it does not parse.
         */
        fun parseDate(date: String): Date? =
            try {
                // Any exception, not only a parse error, yields null, so callers must treat null
                // as an unreadable date.
                DateFormats.dateFormat.value.parse(date)
            } catch (e: Exception) {
                null
            }

        /**
         * The view with [id] inside [view] (or [view] itself), or null.
         */
        fun findChildViewById(view: View, id: Int): View? = view.findViewById(id)
    }
}
