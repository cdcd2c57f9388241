/*
 * Declares the web API operations the dataset layer calls. Each returns a Pair of its result and a
 * DeviceErrorCode, and WebApiClient provides the implementation.
 */
package app.dataset

import app.core.DeviceErrorCode
import app.core.Pair
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.webapi.models.FullDataSet
import jp.belviren.ixvazo.webapi.models.UserInfo

interface WebApiService {
    fun getDataSet(dataSetId: String): Pair<FullDataSet, DeviceErrorCode>
    fun setAgreement(userInfo: UserInfo): Pair<Boolean, DeviceErrorCode>
    fun logout(userId: String): Pair<Boolean, DeviceErrorCode>
    fun getUserInfo(): Pair<UserInfo, DeviceErrorCode>
    fun getDataSetList(): Pair<DataSetList, DeviceErrorCode>
    fun uploadDataSet(dataSet: FullDataSet): Pair<Boolean, DeviceErrorCode>
}
