/*
 * Checks for a network connection, then refreshes the selected device's AP info and, once that
 * succeeds, sends the settings to it. Without a connection, only a connection error dialog is
 * shown. Both request results are kept as LiveData in the activity-scoped view model, so a
 * recreated view re-observes running requests instead of restarting them. A failed refresh shows
 * an error dialog built from its result code.
 */
package jp.belviren.ixvazo.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.ErrorMessages
import app.core.NetworkUtils
import app.core.Pair
import app.dialog.ErrorDialog
import app.restore.wizard.RestoreWizardViewModel
import app.restore.wizard.Rw130ClickListener
import app.restore.wizard.Rw130NavClickListener
import app.restore.wizard.sendSettingToTarget
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ralbezo.Bufpkt2
import kotlinx.coroutines.launch

class RW130Fragment : ScreenTrackingFragment() {

    override fun getScreenName(): String = "RW130"
    val viewModel: RestoreWizardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_r_w130, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!NetworkUtils.ConnectivityChecker.hasConnectedNetwork(requireContext())) {
            ErrorDialog.ConnectionErrorDialog(
                requireContext(),
                Rw130ClickListener(this, 0)
            ).show(
                parentFragmentManager,
                "RW130Error"
            )
            return
        }
        // First refresh the restore target's AP info, then send the settings to it
        val model = viewModel
        // selectedMacAddress must already hold a value; otherwise the !! throws
        // NullPointerException.
        val macAddress: String = viewModel.selectedMacAddress.value!!
        // A view made again (the phone turned) follows the requests it started; a new visit starts
        // them anew.
        if (savedInstanceState == null) model.restoreDstApInfoResult = null
        // A stored result is reused. Otherwise a new one is stored, the old send result is dropped
        // so the send step runs again for the new AP info, and Empty marks it pending before the
        // launch.
        val result = model.restoreDstApInfoResult ?: MutableLiveData<Pair<APInfo, Bufpkt2.ResultCode>>().also { result ->
            model.restoreDstApInfoResult = result
            model.sendSettingResult = null
            result.value = Pair.Empty()
            // viewModelScope keeps the request running across view recreation; it is cancelled
            // when the view model is cleared.
            model.viewModelScope.launch {
                model.updateRestoreDstApInfo(macAddress, result)
            }
        }
        result.observe(viewLifecycleOwner) { pair ->
            when (pair) {
                is Pair.Reversed -> {
                    // A failed refresh carries its result code in second, which is turned into the
                    // dialog's message here.
                    ErrorDialog(
                        ErrorMessages.getMessage(requireContext(), pair.second!!),
                        Rw130NavClickListener(this, 2)
                    ).show(parentFragmentManager, "RW130Error")
                }

                is Pair.Empty -> {}
                is Pair.Copy -> {
                    // The AP info came back; the settings sent are taken from selectedApInfo
                    // rather than from this pair.
                    val target = viewModel
                    val info = target.selectedApInfo
                        ?: throw IllegalStateException("targetAPInfo must not be null")
                    // A send starts only while no send result is stored, so re-observing after
                    // recreation does not send twice.
                    val sendResult = target.sendSettingResult
                        ?: MutableLiveData<Pair<ReplyAction, Bufpkt2.ResultCode>>(Pair.Empty()).also { sendResult ->
                            target.sendSettingResult = sendResult
                            target.viewModelScope.launch {
                                target.sendSettingToTarget(sendResult, info)
                            }
                        }
                    sendResult.observe(viewLifecycleOwner, Rw130ResultHandler(this))
                }
            }
        }
    }
}
