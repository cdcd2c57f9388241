/*
 * Handles the two clickable views of the firmware confirmation screen. Kind 0 opens the support
 * URL with an ACTION_VIEW intent. Any other kind shows a progress dialog and creates a fresh
 * LiveData whose observer is a ConfirmReplyHandler wrapped in ConfirmObserverWrapper. It then
 * starts the online update on the IO dispatcher with the view model's stored extras, and the reply
 * comes back through that LiveData. Because the observer is bound to viewLifecycleOwner, replies
 * reach the handler only while the fragment's view is active.
 */
package app.fwupdate

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.belviren.ralbezo.Bufpkt2.ResultCode
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.stationradar.R
import jp.belviren.stationradar.fwupdatewizard.FwConfirmationFragment
import jp.belviren.stationradar.fwupdatewizard.FwUpdateWizardActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Clicks of the firmware update confirmation screen; [kind] says which view: 0 the "check the
 * Internet connection" link, 1 the update button.
 */
class FwClickListener(
    private val fragment: FwConfirmationFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Every kind other than 0, not just 1, takes the update path.
        when (kind) {
            0 -> {
                // The link opens the support site in a browser.
                val uri = Uri.parse(fragment.getString(R.string.supportSiteURL))
                fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            else -> {
                // The as? cast yields null when the fragment has no activity or a different host.
                // In that case no dialog appears and the handler receives a null activity.
                val activity = fragment.activity as? FwUpdateWizardActivity
                // ConfirmReplyHandler closes the dialog when the AP answers.
                activity?.showProgressDialog("", true, false)

                val viewModel = fragment.viewModel
                // Each click creates its own LiveData and observer, so one update's reply never
                // reaches a handler registered by an earlier click.
                val replyLiveData = MutableLiveData<Pair<ResultCode, ReplyAction>>()
                replyLiveData.observe(
                    fragment.viewLifecycleOwner,
                    FwConfirmationFragment.ConfirmObserverWrapper(
                        FwConfirmationFragment.ConfirmReplyHandler(activity, fragment)
                    )
                )
                // The view model holds the launch extras: ip and port are the AP's address, mac
                // its MAC, userName and password the login, clientId the client id; the client id
                // goes before the MAC here.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // The coroutine runs in viewModelScope, so it outlives the fragment's view and
                    // is cancelled only when the view model is cleared.
                    startFwOnlineUpdate(
                        viewModel,
                        viewModel.ip,
                        viewModel.port,
                        viewModel.clientId,
                        viewModel.mac,
                        viewModel.userName,
                        viewModel.password,
                        replyLiveData
                    )
                }
            }
        }
    }
}
