package app.uistate

import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ReplyAction

/**
 * State of one router request on a setup-guide screen: still running, answered with an action
 * status, or failed with a result code.
 */
sealed class UiState {

    /**
     * The request is still running; progress is the percentage reached so far.
     */
    class UiStateLoading(val progress: Int) : UiState()

    /**
     * The router answered; status is its action status, code the result code of the request.
     */
    class UiStateAction(
        val status: ReplyAction.ActionStatus?,
        val code: Bufpkt2.ResultCode? = Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS,
    ) : UiState()

    /**
     * The request failed with code; status is the action status when the router sent one.
     */
    class UiStateError(
        val code: Bufpkt2.ResultCode?,
        val status: ReplyAction.ActionStatus? = null,
    ) : UiState()
}
