/*
 * Wraps PageFetcher with a one-entry cache keyed only by URL. A successful fetch replaces the
 * entry and a failed one leaves it, so a later call for the cached URL still gets the old file.
 */
package session

import app.core.DeviceErrorCode
import app.core.Pair
import router.webapi.PageFetcher

/**
 * The legacy device's web UI session: the setting file is fetched through [pageFetcher] (the
 * way the device's model saves its setting), with the session the user opened by logging in. The
 * last file fetched is kept and given again for the same URL.
 */
class SessionCache(private val pageFetcher: PageFetcher) {
    private var lastUrl: String? = null
    private var lastFile: ByteArray? = null

    /**
     * The setting file at [url], [referer] being the page the user is logged in on.
     */
    fun getSettingFile(url: String, referer: String): Pair<ByteArray, DeviceErrorCode> {
        val cached = lastFile
        // The referer is not part of the key, so the same URL with another referer gets the cached
        // bytes.
        if (url == lastUrl && cached != null) {
            return Pair.Copy(cached, DeviceErrorCode.ERROR_WEBAPI_NONE)
        }
        val result = pageFetcher.fetch(url, referer)
        val bytes = result.first
        if (result !is Pair.Copy || bytes == null) {
            // A Copy with null bytes also counts as a failure; when the result carries no code,
            // ERROR_WEBAPI_UNEXPECTED is used.
            return Pair.Reversed(result.second ?: DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
        lastUrl = url
        lastFile = bytes
        return Pair.Copy(bytes, DeviceErrorCode.ERROR_WEBAPI_NONE)
    }
}
