/*
 * Runs the stop wizard's login when the button is pressed and routes on the result code: success
 * navigates to layout_sw005, and any other code opens an ErrorDialog with the text ErrorMessages
 * gives for that code. The result is observed with the view's lifecycle owner, so a result that
 * arrives after the view is destroyed is not delivered.
 */
package app.stop

import android.view.View
import androidx.navigation.fragment.findNavController
import app.core.ErrorMessages
import app.dialog.ErrorDialog
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.stop.SW020Fragment
import jp.belviren.ralbezo.Bufpkt2

/**
 * Login button of the stop wizard's form (SW020): logs in to the router and, once logged in,
 * goes on to stopping the service (layout_sw005); a refused login shows the router's error.
 * Kind 1 is the form's submit; kind 0, set before the form is filled, does the same.
 */
class LoginClickHandler(private val fragment: SW020Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // login returns a new LiveData on each call, so this observer sees only this click's
        // result.
        fragment.viewModel.login().observe(fragment.viewLifecycleOwner) { code ->
            if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                fragment.findNavController().navigate(R.id.layout_sw005, null)
            } else {
                ErrorDialog(ErrorMessages.getMessage(fragment.requireContext(), code)) {}
                    .show(fragment.parentFragmentManager, "SW020Error")
            }
        }
    }
}
