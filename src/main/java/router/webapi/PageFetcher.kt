/*
 * Common contract: fetch a URL with a referer, returning bytes and an error code.
 */
package router.webapi

import app.core.DeviceErrorCode
import app.core.Pair

interface PageFetcher {
    fun fetch(url: String, referer: String) : Pair<ByteArray?, DeviceErrorCode>
}
