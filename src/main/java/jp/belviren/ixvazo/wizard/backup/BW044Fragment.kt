/*
 * Runs the admin login through the activity-scoped StatusState. Both the button and an automatic
 * attempt on entry call login, and the submitting flag disables the button in the meantime.
 * loginResult picks the next step: password and login failures go to the form, and any other error
 * shows a dialog. Once loggedIn is true, the button navigates onward instead of logging in.
 */
package jp.belviren.ixvazo.wizard.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.core.ErrorMessages
import app.dialog.ErrorDialog
import app.ui.util.StatusState
import app.wizard.ScreenName
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.SingleButtonWithNoticeLayout
import jp.belviren.ralbezo.Bufpkt2

/**
 * Router check of the backup wizard: logs in to the router with the admin login it was started
 * with. A wrong user or password leads to the login form (BW041); once logged in, the button goes
 * on to set up the backup (BW070).
 */
class BW044Fragment : ScreenTrackingFragment() {

    /**
     * Shared with the other backup screens of the activity, so the login state persists while the
     * user moves between them.
     */
    val viewModel: StatusState by activityViewModels()

    override fun getScreenName(): String = ScreenName.BW044.name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bw044, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = (view as SingleButtonWithNoticeLayout).viewBinding
        // The router name comes from the activity's launch parameters, so this screen works only
        // inside BackupWizardActivity.
        view.findViewById<TextView>(R.id.bw044_ap_name).text =
            (requireActivity() as BackupWizardActivity).params.apName

        binding.button.setOnClickListener {
            if (viewModel.loggedIn.value == true) {
                findNavController().navigate(R.id.action_BW044_to_BW070, null)
            } else {
                viewModel.login()
            }
        }
        viewModel.isSubmitting.observe(viewLifecycleOwner) { submitting ->
            binding.button.isEnabled = !submitting
        }
        viewModel.loginResult.observe(viewLifecycleOwner) { code ->
            when (code) {
                null, Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS -> {}
                Bufpkt2.ResultCode.BUFPKT2_ERROR_PASSWORD, Bufpkt2.ResultCode.BUFPKT2_ERROR_LOGIN -> {
                    // The result is reset before navigating. Otherwise LiveData would deliver the
                    // same failure again when the observer reattaches, for example on returning
                    // from BW041.
                    viewModel.loginResult.value = null
                    findNavController().navigate(R.id.action_BW044_to_BW041, null)
                }
                else -> {
                    viewModel.loginResult.value = null
                    ErrorDialog(ErrorMessages.getMessage(requireContext(), code)) {}
                        .show(parentFragmentManager, "BW044Error")
                }
            }
        }
        // The automatic attempt runs only when the input is usable and the user is not yet logged
        // in, so returning here after a success does not log in again.
        if (viewModel.loggedIn.value != true && viewModel.isInputValid()) {
            viewModel.login()
        }
    }
}
