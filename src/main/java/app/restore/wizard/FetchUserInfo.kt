/*
 * Passes the user-info repository's result, whether success or error, straight to the caller's
 * LiveData.
 */
package app.restore.wizard

import androidx.lifecycle.MutableLiveData
import app.core.DeviceErrorCode
import app.core.Pair
import jp.belviren.ixvazo.webapi.models.UserInfo

internal suspend fun RestoreWizardViewModel.fetchUserInfo(
    resultLiveData: MutableLiveData<Pair<UserInfo, DeviceErrorCode>>
) {
    resultLiveData.value = userInfoRepository.fetchUserInfo()
}
