package app.pelnonor

import app.common.ViewUtil
import netutil.NavigationHelper
import app.ui2.ConfirmDialogFragment
import app.uistate.UiState
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00600000Fragment

/*
This class is the result handler for IS00600000Fragment
*/
// create a class named PelnoNorResultHandler that extends the function (Any?) -> Unit
/*
    So, if you have an object of the PelnoNorResultHandler class, 
    you can call it in the same way as you would call any other function, 
    by passing it an argument of type Any and it will not return any value.
*/
class PelnoNorResultHandler(
    private val fragment: IS00600000Fragment
) : (Any?) -> Unit {

    // here the invoke method extend from the parent
    override fun invoke(value: Any?) {
        val context = this@PelnoNorResultHandler.fragment
        // Loading states do nothing, and any value that is not one of these UiState types is
        // ignored.
        when (value) {
            is UiState.UiStateError -> {
                // Both casts are nullable, so a null code or status reaches getActionErrorText
                // as null. A value of another type would throw ClassCastException.
                val string = ViewUtil.getActionErrorText(context.requireContext(), value.code as Bufpkt2.ResultCode?, value.status as ReplyAction.ActionStatus?, null)
                // An error state gets the navigate-up listener, while a failed action status below
                // gets the retry listener. Both dialogs share one tag.
                val listener = NavigateUpDialogClickListener(context, 1)
                ConfirmDialogFragment(message = string, listener = listener).show(context.parentFragmentManager, "IS00600000FragmentError")
            }

            is UiState.UiStateAction -> {
                when (value.status) {
                    // Only the two successful statuses move forward, and each leads to a different
                    // next screen.
                    ReplyAction.ActionStatus.ActionSuccessful -> {
                        val destinationId = R.id.action_IS00600000Fragment_to_IS00700010Fragment
                        NavigationHelper.findNavController(context).navigate(destinationId, null)
                    }

                    ReplyAction.ActionStatus.ActionSuccessfulInvalidMode -> {
                        val destinationId = R.id.action_IS00600000Fragment_to_IS01400010Fragment
                        NavigationHelper.findNavController(context).navigate(destinationId, null)
                    }

                    else -> {
                        // Any other status, null included, shows the error dialog with the retry
                        // listener.
                        val string = ViewUtil.getActionErrorText(context.requireContext(), value.code as Bufpkt2.ResultCode?, value.status as ReplyAction.ActionStatus?, null)
                        val listener = NavigateUpRetryDialogClickListener(context, 0)
                        ConfirmDialogFragment(message = string, listener = listener).show(
                            context.parentFragmentManager, "IS00600000FragmentError"
                        )
                    }
                }
            }

            is UiState.UiStateLoading -> {
            }
        }
    }
}
