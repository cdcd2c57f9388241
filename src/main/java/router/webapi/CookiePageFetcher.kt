/*
 * Downloads a page with a GET that carries the Referer and the cookies Android's CookieManager
 * holds for the URL, so the request reuses whatever session WebView content has set. The call
 * blocks until the response arrives. On status 200 the body bytes are paired with
 * ERROR_WEBAPI_NONE, and every failure path ends in the catch, which logs it and returns
 * ERROR_WEBAPI_UNEXPECTED.
 */
package router.webapi

import android.webkit.CookieManager
import app.core.DeviceErrorCode
import app.core.Pair
import app.webapi.ClientErrorException
import app.webapi.ServerErrorException
import okhttp3.OkHttpClient
import okhttp3.Request
import app.util.ViewFinder

class CookiePageFetcher : PageFetcher {
    private val client = OkHttpClient()

    override fun fetch(url: String, referer: String): Pair<ByteArray?, DeviceErrorCode> {
        try {
            // Cookie読み出し
            val cookie = CookieManager.getInstance().getCookie(url)

            // GET
            val request = Request.Builder()
                .url(url)
                .addHeader("Referer", referer)
                .addHeader("Cookie", cookie)
                .build()

            // Response 返信
            val response = client.newCall(request).execute()
            val statusCode = response.code
            response.use { if (statusCode == 200) {
                return Pair.Copy(response.body!!.bytes(), DeviceErrorCode.ERROR_WEBAPI_NONE)
            } else if (statusCode / 100 == 4) {
                // Integer division groups codes by hundreds, e.g. 404 / 100 = 4. Codes such as
                // 204, or a 3xx that was not followed, fall through to the generic exception.
                throw ClientErrorException("Client error : $statusCode ${response.message.orEmpty()}", statusCode, null)
            } else if (statusCode / 100 == 5) {
                throw ServerErrorException("Server error : $statusCode ${response.message.orEmpty()}", statusCode, null)
            } else {
                throw Exception("Unexpected response : $statusCode ${response.message.orEmpty()}")
            } }
        } catch (e: Exception) {
            ViewFinder.logException(e)
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
    }
}
