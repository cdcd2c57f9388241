/*
 * Each public method names an HTTP verb, a path and an optional JSON body, hands them to execute,
 * and passes the response text to parse with the expected model class. execute builds the request
 * from baseUrl and the shared ApiHeaders map and runs it on one OkHttpClient held in the
 * companion, so all instances share its connection pool and timeouts.
 */
package app.webapi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.belviren.ixvazo.webapi.models.AgreementInfo
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.webapi.models.DataSetURL
import jp.belviren.ixvazo.webapi.models.FullDataSet
import jp.belviren.ixvazo.webapi.models.InlineResponse200
import jp.belviren.ixvazo.webapi.models.LightDataSet
import jp.belviren.ixvazo.webapi.models.UserInfo
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import webapi.ApiHeaders
import java.util.concurrent.TimeUnit

/**
 * Client of the cloud web API (account, terms agreement, backed-up data sets). Every call is
 * synchronous and sends [ApiHeaders.headers]; a 4xx answer throws [ClientErrorException], a 5xx
 * answer [ServerErrorException], any other non-2xx answer IllegalStateException.
 */
class WebApi(val baseUrl: String) {

    fun getUserInfo(): UserInfo =
        parse(execute("GET", "users/me", null), UserInfo::class.java)

    fun setAgreement(agreementInfo: AgreementInfo) {
        execute("PUT", "users/me/agreement", toJson(agreementInfo, AgreementInfo::class.java))
    }

    fun logout() {
        execute("POST", "logout", null)
    }

    fun getDataSetList(): DataSetList =
        parse(execute("GET", "datasets", null), DataSetList::class.java)

    fun getDataSet(dataSetId: String): FullDataSet =
        parse(execute("GET", "datasets/$dataSetId", null), FullDataSet::class.java)

    /**
     * Asks where the full data set described by [lightDataSet] is to be PUT.
     */
    fun getUploadUrl(lightDataSet: LightDataSet): DataSetURL =
        parse(
            execute("POST", "datasets/upload_url", toJson(lightDataSet, LightDataSet::class.java)),
            DataSetURL::class.java
        )

    /**
     * Exchanges the authorization code of the account sign-in for an app token.
     */
    fun getAppToken(code: String, redirectUri: String): InlineResponse200 =
        parse(
            execute(
                "POST", "app_token",
                toJson(mapOf("code" to code, "redirect_uri" to redirectUri), Map::class.java)
            ),
            InlineResponse200::class.java
        )

    /**
     * Checks the app token sent in the Authorization header and gets it renewed.
     */
    fun refreshAppToken(): InlineResponse200 =
        parse(execute("POST", "app_token/refresh", null), InlineResponse200::class.java)

    private fun execute(method: String, path: String, json: String?): String {
        // OkHttp rejects a body on GET and requires one on POST and PUT, so calls without JSON
        // still send an empty body with those methods.
        val body: RequestBody? = when {
            json != null -> json.toRequestBody(JSON)
            method == "GET" -> null
            else -> ByteArray(0).toRequestBody(null)
        }
        val request = Request.Builder()
            .url((baseUrl.toHttpUrl().toString().trimEnd('/') + "/" + path).toHttpUrl())
            .apply { ApiHeaders.headers.forEach { (name, value) -> header(name, value) } }
            .method(method, body)
            .build()
        // use closes the response, freeing the connection, on every path, including the throws
        // below.
        client.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            when {
                response.isSuccessful -> return text
                // Integer division picks the status class: 404 / 100 = 4 and 503 / 100 = 5. A 1xx
                // or an unfollowed 3xx falls to the last branch.
                response.code / 100 == 4 ->
                    throw ClientErrorException(response.message, response.code, response)
                response.code / 100 == 5 ->
                    throw ServerErrorException(response.message, response.code, response)
                else -> throw IllegalStateException("Unhandled response code: ${response.code}")
            }
        }
    }

    /**
     * fromJson returns null for a literal JSON null, which is turned into IllegalStateException
     * here.
     */
    private fun <T> parse(text: String, type: Class<T>): T =
        moshi.adapter(type).fromJson(text) ?: throw IllegalStateException("Empty response body")

    private fun <T> toJson(value: T, type: Class<T>): String = moshi.adapter(type).toJson(value)

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        // KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection, honouring their
        // default values and non-null parameters.
        val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        private val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
    }
}
