/*
 * Saves the given UserInfo through the view model's user info repository, passing true as the
 * second argument.
 */
package app.legacydevice

import jp.belviren.ixvazo.webapi.models.UserInfo

class SetUserInfoLambda(
    private val viewModel: LegacyDeviceViewModel,
    private val userInfo: UserInfo
) {

    suspend operator fun invoke() {
        viewModel.userInfoRepository.saveUserInfo(
            userInfo,
            true
        )
    }
}
