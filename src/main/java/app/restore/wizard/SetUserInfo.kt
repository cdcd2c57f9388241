/*
 * Saves the given user info through the repository, passing true.
 */
package app.restore.wizard

import jp.belviren.ixvazo.webapi.models.UserInfo

internal suspend fun RestoreWizardViewModel.setUserInfo(userInfo: UserInfo) {
    userInfoRepository.saveUserInfo(userInfo, true)
}
