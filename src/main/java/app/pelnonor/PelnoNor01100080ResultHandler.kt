/*
 * Handles the value delivered to IS01100080Fragment. It first dismisses the fragment's progress
 * dialog, then reads the value as a nullable Bufpkt2.ResultCode. On success it navigates to
 * IS01100090Fragment and passes the view model's apState as the argument. On null it does nothing
 * more, and on any other code it shows a ConfirmDialogFragment with the IS03100000_Dialog_Message
 * text.
 */
package app.pelnonor

import android.os.Bundle
import app.common.dismissWithResume
import netutil.NavigationHelper
import app.ui2.ConfirmDialogFragment
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01100080Fragment

// This class will handle the result code for IS01100080Fragment
class PelnoNor01100080ResultHandler(
    private val fragment: IS01100080Fragment
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val context = this@PelnoNor01100080ResultHandler.fragment
        // dismiss the progress dialog
        context.progressDialog.value.dismissWithResume()

        // A non-null value that is not a ResultCode throws ClassCastException here, and the dialog
        // has already been dismissed by then.
        when (value as Bufpkt2.ResultCode?) {
            Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS -> {
                val destinationId = R.id.action_IS01100080Fragment_to_IS01100090Fragment
                val arguments = Bundle()
                arguments.putSerializable("ARG_ROUTER_DATE", context.viewModel.apState)
                NavigationHelper.findNavController(context).navigate(destinationId, arguments)
            }
            null -> Unit
            else -> {
                val string = context.getString(R.string.IS03100000_Dialog_Message)
                ConfirmDialogFragment(message = string).show(context.parentFragmentManager, "IS01100080FragmentError")
            }
        }
    }

}
