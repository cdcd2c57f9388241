package app.pelnonor

import android.os.Bundle
import app.dialog.ProgressDialogFragment
import jp.belviren.stationradar.R
import netutil.NavigationHelper
import app.uistate.UiState
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01210000Fragment

// create a class named PelnoNor01210000ResultHandler that extends the function (Any?) -> Unit
/*
    So, if you have an object of the PelnoNor01210000ResultHandler class, 
    you can call it in the same way as you would call any other function, 
    by passing it an argument of type Any and it will not return any value.
*/
class PelnoNor01210000ResultHandler(
    private val fragment: IS01210000Fragment,
    private val progressDialog: ProgressDialogFragment
) : Function1<Any?, Unit> {
    // 1 is count of argument
    // here the invoke method extend from the parent
    override fun invoke(value: Any?) {
        val dialog = progressDialog
        val context = this@PelnoNor01210000ResultHandler.fragment
        when (value) {
            is UiState.UiStateAction -> {
                // UNLOCK button
                context.binding!!.layout.viewBinding.footer.viewBinding.nextButton.isEnabled = true
                // The action and error branches both re-enable the button and dismiss the progress
                // dialog, so nothing stays locked after a result. Loading leaves both as they are.
                dialog.dismiss()

                // A null or unmatched status falls to the else route, the same one an unmatched
                // error code takes.
                val actionStatus = value.status as ReplyAction.ActionStatus? // convert data type
                when (actionStatus) {
                    ReplyAction.ActionStatus.ActionSuccessful -> {
                        val bundle = Bundle()
                        NavigationHelper.findNavController(context).navigate(R.id.action_IS01210000Fragment_success, bundle)
                    }
                    ReplyAction.ActionStatus.ActionSuccessfulInvalidMode -> {
                        val bundle = Bundle()
                        NavigationHelper.findNavController(context).navigate(R.id.action_IS01210000Fragment_invalid_mode, bundle)
                    }
                    else -> {
                        NavigationHelper.findNavController(context).navigate(R.id.action_IS01210000Fragment_failed, null)
                    }
                }
            }

            is UiState.UiStateError -> {
                // UNLOCK button
                context.binding!!.layout.viewBinding.footer.viewBinding.nextButton.isEnabled = true
                dialog.dismiss()

                // ordinals of the result codes that take the dedicated route
                when ((value.code as Bufpkt2.ResultCode?)?.ordinal) {
                    19,
                    7 -> {
                        NavigationHelper.findNavController(context).navigate(R.id.action_IS01210000Fragment_no_reply, null)
                    }

                    else -> {
                        NavigationHelper.findNavController(context).navigate(R.id.action_IS01210000Fragment_failed, null)
                    }
                }
            }

            is UiState.UiStateLoading -> {
            }
        }
    }
}
