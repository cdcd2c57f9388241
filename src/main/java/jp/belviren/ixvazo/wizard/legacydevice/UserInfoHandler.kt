/*
 * Reacts to the user-info result that LD010 observes. An Empty value is ignored. A Reversed value
 * passes its error code to LD010Fragment.showError with launchLogin set. A Copy value navigates to
 * LD013 without reading the user info it carries.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import androidx.lifecycle.Observer
import app.core.DeviceErrorCode
import app.core.Pair
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.UserInfo
import netutil.NavigationHelper

/**
 * Result of fetching the account's user info once the app token was accepted (LD010): the wizard
 * goes on (LD013), or the error is shown with the sign-in offered again for a rejected token.
 */
class UserInfoHandler(private val fragment: LD010Fragment) : Observer<Pair<UserInfo, DeviceErrorCode>> {
    override fun onChanged(value: Pair<UserInfo, DeviceErrorCode>) {
        when (value) {
            is Pair.Empty -> {}
            is Pair.Reversed -> LD010Fragment.showError(fragment, value.second!!, launchLogin = true)
            is Pair.Copy -> NavigationHelper.findNavController(fragment).navigate(R.id.actionToLD013, null)
        }
    }
}
