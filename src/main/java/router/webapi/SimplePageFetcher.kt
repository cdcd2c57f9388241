/*
 * Downloads a page with a plain GET that sends only a Referer header. The call blocks the calling
 * thread. Status 200 returns the body bytes with ERROR_WEBAPI_NONE. A 4xx, a 5xx or any other
 * status throws inside the block, and these, like I/O errors, are logged and returned as
 * ERROR_WEBAPI_UNEXPECTED.
 */
package router.webapi

import app.core.DeviceErrorCode
import app.core.Pair
import app.webapi.ClientErrorException
import app.webapi.ServerErrorException
import okhttp3.OkHttpClient
import okhttp3.Request
import app.util.ViewFinder

class SimplePageFetcher : PageFetcher {
    private val client = OkHttpClient()

    override fun fetch(url: String, referer: String): Pair<ByteArray?, DeviceErrorCode> {
        try {
            // GET
            val request = Request.Builder()
                .url(url)
                .addHeader("Referer", referer)
                .build()

            // Response 返信
            val response = client.newCall(request).execute()
            val statusCode = response.code
            response.use { if (statusCode == 200) {
                return Pair.Copy(response.body!!.bytes(), DeviceErrorCode.ERROR_WEBAPI_NONE)
            } else if (statusCode / 100 == 4) {
                throw ClientErrorException("Client error : $statusCode ${response.message.orEmpty()}", statusCode, null)
            } else if (statusCode / 100 == 5) {
                throw ServerErrorException("Server error : $statusCode ${response.message.orEmpty()}", statusCode, null)
            } else {
                throw Exception("Unexpected response : $statusCode ${response.message.orEmpty()}")
            } }
        } catch (e: Exception) {
            // The separate 4xx and 5xx exception types survive only in the log, so callers see the
            // same error code for every failure.
            ViewFinder.logException(e)
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
    }
}
