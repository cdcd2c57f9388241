/*
 * Downloads a page by POSTing a fixed form to a URL after first GETting the same URL to read a
 * session number that the form must echo back. fetchSessionNum runs before the POST. If it finds
 * no number, the null assertion throws, and the catch turns this into ERROR_WEBAPI_UNEXPECTED, as
 * it does for any HTTP or status failure. Unlike the other fetchers, it sends no Referer header.
 */
package router.webapi

import app.core.DeviceErrorCode
import app.core.Pair
import app.webapi.ClientErrorException
import app.webapi.ServerErrorException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import app.util.ViewFinder

class SessionPageFetcher : PageFetcher {
    private val client = OkHttpClient()

    override fun fetch(url: String, referer: String): Pair<ByteArray?, DeviceErrorCode> {
        try {
            // セッションIDを取得
            val sessionNum = fetchSessionNum(url)

            // データ
            val formBody = FormBody.Builder()
                .add("nosave_buttoncfg", "1")
                .add("nosave_saveConfRC4Key", "")
                .add("nosave_saveConfRC4Encryption", "0")
                .add("nosave_loadConfRC4Encryption", "0")
                .add("nosave_session_num", sessionNum!!)
                .build()

            // POST
            val request = Request.Builder()
                .url(url)
                .post(formBody)
                .build()

            // Response 返信
            val response = client.newCall(request).execute()
            val statusCode = response.code
            // use closes the response before any of the exceptions below leaves the block, so the
            // catch never holds an open body.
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
     * Because . does not cross line breaks, the field name and value="digits" must share one line.
     * The greedy .* takes the last such value on that line. Returns null when nothing matches.
     */
    private fun fetchSessionNum(url: String): String? {
        // nosave_session_num の取得
        val pattern = Regex("""nosave_session_num.* value="([0-9]+)"""")

        // GET
        val request = Request.Builder()
            .url(url)
            .build()

        // Response 返信
        val response = client.newCall(request).execute()

        // レスポンス全体を文字列化
        val responseString = response.body?.string()

        // Pattern/Match でnosave_session_num取り出し
        return pattern.find(responseString!!)?.groups?.get(1)?.value
    }
}
