/*
 * Serves WebApiService calls from a Store kept in the companion object, so every MockWebApi in the
 * process sees the same account and data sets. Each call that touches the store locks on it.
 * Uploads add or replace data sets by id, the list call returns them in their light form, and only
 * the user's terms agreement version ever changes.
 */
package mockapi

import app.core.DeviceErrorCode
import app.core.Pair
import app.dataset.WebApiService
import app.webapi.toLightDataSet
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.webapi.models.FullDataSet
import jp.belviren.ixvazo.webapi.models.UserInfo
import java.util.UUID

/**
 * The web API kept in this process, for the wizards' mock mode (Params.useMockWebAPI): one
 * account whose terms agreement and uploaded data sets live in memory while the process runs.
 */
class MockWebApi : WebApiService {

    override fun getDataSet(dataSetId: String): Pair<FullDataSet, DeviceErrorCode> =
        synchronized(store) {
            // An unknown id answers only with ERROR_WEBAPI_CLIENT.
            store.dataSets[dataSetId]?.let { Pair.Copy(it, DeviceErrorCode.ERROR_WEBAPI_NONE) }
                ?: Pair.Reversed(DeviceErrorCode.ERROR_WEBAPI_CLIENT)
        }

    override fun setAgreement(userInfo: UserInfo): Pair<Boolean, DeviceErrorCode> =
        synchronized(store) {
            // Only tosAgreeVersion is taken from the argument; the rest of the stored user stays
            // as it was.
            store.userInfo = store.userInfo.copy(tosAgreeVersion = userInfo.tosAgreeVersion)
            Pair.Copy(true, DeviceErrorCode.ERROR_WEBAPI_NONE)
        }

    override fun logout(userId: String): Pair<Boolean, DeviceErrorCode> =
        Pair.Copy(true, DeviceErrorCode.ERROR_WEBAPI_NONE)

    override fun getUserInfo(): Pair<UserInfo, DeviceErrorCode> =
        synchronized(store) { Pair.Copy(store.userInfo, DeviceErrorCode.ERROR_WEBAPI_NONE) }

    override fun getDataSetList(): Pair<DataSetList, DeviceErrorCode> =
        synchronized(store) {
            Pair.Copy(DataSetList(store.dataSets.values.map { it.toLightDataSet() }), DeviceErrorCode.ERROR_WEBAPI_NONE)
        }

    override fun uploadDataSet(dataSet: FullDataSet): Pair<Boolean, DeviceErrorCode> =
        synchronized(store) {
            // An upload without an id gets a random UUID. One with a known id replaces that set in
            // place, so the list keeps it at its first position: uploading A, B, then A again
            // lists A, B.
            val id = dataSet.id ?: UUID.randomUUID().toString()
            store.dataSets[id] = dataSet.copy(id = id)
            Pair.Copy(true, DeviceErrorCode.ERROR_WEBAPI_NONE)
        }

    private class Store {
        var userInfo = UserInfo(1, "")
        val dataSets = linkedMapOf<String, FullDataSet>()
    }

    companion object {
        private val store = Store()
    }
}
