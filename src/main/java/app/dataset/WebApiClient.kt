/*
 * Implements WebApiService. Each method first checks reachability, then calls ViewFinder.webapi
 * and turns the outcome into a Pair of result and DeviceErrorCode. The catches run in a fixed
 * order: an AppException from the reachability check becomes ERROR_WEBAPI_INTERNET, and client or
 * server exceptions are mapped by HTTP status through toWebApiError. Any other exception is logged
 * and reported as ERROR_WEBAPI_UNEXPECTED. uploadDataSet also asks for an upload URL and then
 * sends the full data set as JSON with its own PUT request.
 */
package app.dataset

import app.core.AppException
import app.core.DeviceErrorCode
import app.core.Pair
import app.json.MacAddressAdapter
import app.util.ViewFinder
import app.webapi.ClientErrorException
import app.webapi.ServerErrorException
import app.webapi.WebApiSettings
import app.webapi.toLightDataSet
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.InetAddress
import jp.belviren.ixvazo.webapi.models.AgreementInfo
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.webapi.models.FullDataSet
import jp.belviren.ixvazo.webapi.models.UserInfo

class WebApiClient: WebApiService {
    // Internet アクセスが可能かチェック
    companion object {
        /**
         * Resolves WebApiSettings.reachabilityHost and returns true only when the address is not
         * site-local. A DNS failure, or an answer in a private range such as 192.168.x.x, counts
         * as offline. The lookup blocks, so it cannot run on the Android main thread.
         */
        fun isInternetReachable():Boolean {
            // 名前解決の結果で NW 接続できるかチェック
            try {
                val ipAddr = InetAddress.getByName(WebApiSettings.reachabilityHost)
                ipAddr.hostAddress
                if (!ipAddr.isSiteLocalAddress) {
                    return true
                }
            } catch (e: Exception) {
                e.message
            }
            return false
        }
        /**
         * 401 is checked before the range test so it gets its own code. For example, 403 gives
         * ERROR_WEBAPI_CLIENT, 503 gives ERROR_WEBAPI_SERVER, and 302 gives
         * ERROR_WEBAPI_UNEXPECTED.
         */
        fun toWebApiError(status: Int): DeviceErrorCode {
            if (status == 401) return DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED
            when (status / 100) {
                4 -> return DeviceErrorCode.ERROR_WEBAPI_CLIENT
                5 -> return DeviceErrorCode.ERROR_WEBAPI_SERVER
                else -> return DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED
            }
        }
    }
    override fun getDataSet(dataSetId: String): Pair<FullDataSet, DeviceErrorCode> {
        try {
            // Throwing AppException sends the offline case to its own catch. The catches must stay
            // in this order, because the generic Exception handler would otherwise take this case
            // as well.
            if (!isInternetReachable()) throw AppException("Disconnect to Internet")
            val dataSet = ViewFinder.webapi.getDataSet(dataSetId)
            return Pair.Copy(dataSet, DeviceErrorCode.ERROR_WEBAPI_NONE)
        } catch (e: AppException) {
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_INTERNET)
        } catch (e: ClientErrorException) {
            return Pair.Reversed(toWebApiError(e.code))
        } catch (e: ServerErrorException) {
            return Pair.Reversed(toWebApiError(e.code))
        } catch (e: Exception) {
            // Only unexpected exceptions are logged; the offline case and mapped HTTP failures
            // return without logging.
            ViewFinder.logException(e)
            e.message
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
    }
    override fun setAgreement(userInfo: UserInfo): Pair<Boolean, DeviceErrorCode> {
        try {
            if (!isInternetReachable()) throw AppException("Disconnect to Internet")
            // Only the terms-of-service version from userInfo is sent.
            val agreementInfo = AgreementInfo(userInfo.tosAgreeVersion)
            ViewFinder.webapi.setAgreement(agreementInfo)
            return Pair.Copy(true, DeviceErrorCode.ERROR_WEBAPI_NONE)
        } catch (e: AppException) { return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_INTERNET, false)
        } catch (e: ClientErrorException) { return Pair.Reversed(toWebApiError(e.code), false)
        } catch (e: ServerErrorException) { return Pair.Reversed(toWebApiError(e.code), false)
        } catch (e: Exception) { ViewFinder.logException(e); e.message; return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED, false)
        }
    }
    override fun logout(userId: String): Pair<Boolean, DeviceErrorCode> {
        try {
            if (!isInternetReachable()) throw AppException("Disconnect to Internet")
            // The userId parameter is not passed on; logout() is called with no arguments.
            ViewFinder.webapi.logout()
            return Pair.Copy(true, DeviceErrorCode.ERROR_WEBAPI_NONE)
        } catch (e: AppException) { return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_INTERNET, false)
        } catch (e: ClientErrorException) { return Pair.Reversed(toWebApiError(e.code), false)
        } catch (e: ServerErrorException) { return Pair.Reversed(toWebApiError(e.code), false)
        } catch (e: Exception) { ViewFinder.logException(e); e.message; return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED, false)
        }
    }
    override fun getUserInfo(): Pair<UserInfo, DeviceErrorCode> {
        try {
            if (!isInternetReachable()) throw AppException("Disconnect to Internet")
            return Pair.Copy(ViewFinder.webapi.getUserInfo(), DeviceErrorCode.ERROR_WEBAPI_NONE)
        } catch (e: AppException) {
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_INTERNET)
        } catch (e: ClientErrorException) {
            return Pair.Reversed(toWebApiError(e.code))
        } catch (e: ServerErrorException) {
            return Pair.Reversed(toWebApiError(e.code))
        } catch (e: Exception) {
            ViewFinder.logException(e)
            e.message
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
    }
    override fun getDataSetList(): Pair<DataSetList, DeviceErrorCode> {
        try {
            if (!isInternetReachable()) throw AppException("Disconnect to Internet")
            return Pair.Copy(ViewFinder.webapi.getDataSetList(), DeviceErrorCode.ERROR_WEBAPI_NONE)
        } catch (e: AppException) {
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_INTERNET)
        } catch (e: ClientErrorException) {
            return Pair.Reversed(toWebApiError(e.code))
        } catch (e: ServerErrorException) {
            return Pair.Reversed(toWebApiError(e.code))
        } catch (e: Exception) {
            ViewFinder.logException(e)
            e.message
            return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
    }
    /**
     * Converting to the light form happens before the reachability check. A failure there is
     * therefore reported as ERROR_WEBAPI_UNEXPECTED even when the device is offline.
     */
    override fun uploadDataSet(dataSet: FullDataSet): Pair<Boolean, DeviceErrorCode> {
        try {
            val aData = dataSet.toLightDataSet()
            if (!isInternetReachable()) throw AppException("Disconnect to Internet")
            // call result から URL を取り出す
            val result = ViewFinder.webapi.getUploadUrl(aData)
            // result のURL を使って Upload
            val type = "application/json; charset=utf-8".toMediaType()
            var body: RequestBody
            // KotlinJsonAdapterFactory lets Moshi serialize the Kotlin model by reflection.
            // MacAddressAdapter is added first, so it takes precedence for the types it handles.
            // The uploaded body is the full dataSet, not aData.
            body = Moshi.Builder().add(MacAddressAdapter()).add(KotlinJsonAdapterFactory()).build().adapter(FullDataSet::class.java).toJson(dataSet).toRequestBody(type)
            // The PUT goes to the URL returned by getUploadUrl, not through ViewFinder.webapi, so
            // its status codes are handled below.
            val request = Request.Builder().url(result.url).method("PUT", body).build()
            val response = OkHttpClient().newCall(request).execute()
            // use closes the response on every branch. Only 200 counts as success, so 201 or 204
            // reach the else branch and become ERROR_WEBAPI_UNEXPECTED. 4xx and 5xx are rethrown
            // so the catches below map them; for example, 404 becomes ERROR_WEBAPI_CLIENT.
            response.use { when (response.code) {
                200 -> return Pair.Copy(true, DeviceErrorCode.ERROR_WEBAPI_NONE)
                in 400..499 -> throw ClientErrorException(response.message, response.code, null)
                in 500..599 -> throw ServerErrorException(response.message, response.code, null)
                else -> throw IllegalStateException("Unhandled response code: ${response.code}")
            } }
        } catch (e: AppException) { return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_INTERNET)
        } catch (e: ClientErrorException) { return Pair.Reversed(toWebApiError(e.code))
        } catch (e: ServerErrorException) { return Pair.Reversed(toWebApiError(e.code))
        } catch (e: Exception) { ViewFinder.logException(e); e.message; return Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED)
        }
    }
}
