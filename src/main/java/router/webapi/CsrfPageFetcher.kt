/*
 * Downloads a page by POSTing a form string that includes an anti-forgery token, which it first
 * scrapes from a settings page on the referer's host. The token's field name is fixed per product
 * name at construction, fetchToken GETs and decodes that page, and fetch builds the body around
 * the result. Status 200 yields the body bytes, and any exception is logged and mapped to
 * ERROR_WEBAPI_UNEXPECTED.
 */
package router.webapi

import android.net.Uri
import app.core.DeviceErrorCode
import app.core.Pair
import app.webapi.ClientErrorException
import app.webapi.ServerErrorException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import app.util.ViewFinder
import java.io.IOException
import java.nio.charset.Charset

class CsrfPageFetcher(productName: String) : PageFetcher {
    private val client = OkHttpClient()
    private val tokenName: String

    init {
        // Only one listed product name uses time_stamp. Every other name, listed or not, gets
        // CSRF_flag.
        tokenName = when (productName) {
            "WSR-300HP" -> {
                "time_stamp"
            }
            "WXR-2533DHP2", "WXR-2533DHP" -> {
                "CSRF_flag"
            }
            else -> {
                "CSRF_flag"
            }
        }
    }

    override fun fetch(url: String, referer: String): Pair<ByteArray?, DeviceErrorCode> {
        try {
            // CSRFトークン
            val csrfUrl = "http://" + Uri.parse(referer).host + "/html/save_init.html"
            val csrfStr = fetchToken(csrfUrl)

            // データ
            val data = "submit_flag=WBMR_conf_save_restore&$tokenName=$csrfStr&nosave_buttoncfg=1&nosave_loadConfRC4Key=0&nosave_saveConfRC4Key=&nosave_saveConfRC4Encryption=0&nosave_loadConfRC4Encryption=0"

            // POST
            val request = Request.Builder()
                .url(url)
                .addHeader("Referer", referer)
                .post(RequestBody.create(null, data))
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
            ViewFinder.logException(e)
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
    }

    /**
     * Returns the digits from name=<tokenName> value="..." in the page, or an empty string when
     * nothing matches, in which case fetch sends the field empty. IOException from the GET reaches
     * fetch's catch.
     */
    @Throws(IOException::class)
    fun fetchToken(url: String): String {
        // CSRF_flag / time_stamp 値の取得
        val pattern = Regex("""name=$tokenName value="([0-9]+)"""")

        // GET
        val request = Request.Builder()
            .url(url)
            .build()

        // Response 返信
        val response = client.newCall(request).execute()

        // 往復変換で一致する文字コードで全体を文字列化
        var htmlString: String? = null
        // Picks the first of UTF-8, MS932 and EUC-JP whose decode-then-encode round trip
        // reproduces the bytes exactly, so pure ASCII decodes as UTF-8. If none matches, the
        // platform default charset is used.
        response.body?.bytes()?.let{ bytearray ->
            arrayOf(Charsets.UTF_8, Charset.forName("MS932"), Charset.forName("EUC-JP")).firstOrNull{ charset ->
                String(bytearray, charset).toByteArray(charset).contentEquals(bytearray)
            }?.let{ match ->
                htmlString = String(bytearray, match)
            } ?: run {
                htmlString = String(bytearray, Charset.defaultCharset())
            }
        }

        // Pattern/Match でCSRF_flag / time_stamp取り出し
        return pattern.find(htmlString!!)?.groups?.get(1)?.value.orEmpty()
    }
}
