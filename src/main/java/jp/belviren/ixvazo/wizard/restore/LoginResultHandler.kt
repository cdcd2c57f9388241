/*
 * Routes the user-info result observed for RW010. Reversed hands its error code to
 * RW010Fragment.handleResult with the flag true, Empty is ignored, and Copy leaves for RW040. The
 * UserInfo inside a Copy is not read here.
 */
package jp.belviren.ixvazo.wizard.restore

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.core.DeviceErrorCode
import app.core.Pair
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.UserInfo

/**
 * Result of fetching the account's user info after the app token was accepted (RW010): the
 * wizard goes on to the data-set list (RW040), or the error is handled as RW010 handles it, a
 * rejected token opening the sign-in again.
 */
class LoginResultHandler(private val fragment: RW010Fragment) : Observer<Pair<UserInfo, DeviceErrorCode>> {
    override fun onChanged(value: Pair<UserInfo, DeviceErrorCode>) {
        when (value) {
            is Pair.Reversed -> RW010Fragment.handleResult(fragment, value.second!!, true)
            is Pair.Empty -> {}
            is Pair.Copy -> {
                // Only this path closes the fragment's progress dialog, before the navigation
                // replaces the screen.
                fragment.progressDialog.dismiss()
                fragment.findNavController().navigate(R.id.action_restore_010_to_restore_040, null)
            }
        }
    }
}
