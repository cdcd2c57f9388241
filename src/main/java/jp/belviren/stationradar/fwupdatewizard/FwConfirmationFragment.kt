/*
 * Shows the firmware update confirmation screen and handles the device's reply to the update
 * request. onViewCreated places a guideline at a fraction of the content height, fills in the
 * current and latest firmware versions from the activity-scoped view model, and attaches numbered
 * click listeners to the link and buttons. ConfirmReplyHandler reads a reply pair and either
 * navigates to the updating screen or shows an error dialog through the activity.
 * ConfirmObserverWrapper turns that handler into a LiveData Observer whose equality depends only
 * on the wrapped handler.
 */
package jp.belviren.stationradar.fwupdatewizard

import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.common.BaseFragment
import app.common.ViewUtil
import app.common.WindowInsetsHelper
import app.fwupdate.FwClickListener
import app.fwupdate.FwUpdateWizardViewModel
import app.settings3.SetupGuideClickListener
import app.ui.util.ButtonClickAction
import app.ui.util.DialogClickListener
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ActionContainerFwOnlineUpdate
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.stationradar.R
import kotlin.jvm.internal.FunctionAdapter
import kotlin.math.roundToInt

class FwConfirmationFragment : BaseFragment() {

    override val pageId: String get() = "8240-0000"

    /**
     * Scoped to the activity, so this fragment and the other wizard fragments share one instance
     * and the version values set elsewhere are visible here.
     */
    val viewModel: FwUpdateWizardViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //backボタン無効をActivityに設定
        requireActivity().onBackPressedDispatcher.addCallback(this) {}
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_firmware_update_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val windowInsetHelper = WindowInsetsHelper(requireContext())

        val outValue = TypedValue()
        // The dimen is read as a raw float ratio, not as a pixel size, so the resource must be
        // float-typed for getFloat to be meaningful.
        resources.getValue(R.dimen.fw_confirm_guideline_size,outValue,true)

        // For example, a content height of 2000 px with a ratio of 0.2 gives 400 px.
        val size = (windowInsetHelper.getContentHeight()*outValue.getFloat())

        val minimum = resources.getDimension(R.dimen.padding_big)
        // Clamps small screens so the guideline is never above padding_big. If size is 30 px and
        // the minimum is 48 px, 48 is used.
        val adjustSize = if(size < minimum) minimum else size

        //ガイドラインの配置を動的に変更
        requireActivity().findViewById<Guideline>(R.id.guidelineFwConfirm)?.apply {
            setGuidelineBegin(adjustSize.roundToInt())
        }

        // The view is looked up through the activity, not the fragment's own view. The !! throws
        // if the layout lacks this id.
        requireActivity().findViewById<TextView>(R.id.textViewFwConfirm)!!.apply {
            text = getString(R.string.txtFwConfirm, viewModel.currentFwVersion, viewModel.latestFwVersion)
        }

        //リンクに下線をつける
        requireActivity().findViewById<Button>(R.id.linkPleaseCheckInternet)!!.apply {
            // Adds the underline bit to the button's existing paint flags so the button looks like
            // a link.
            paintFlags = this.paintFlags + Paint.UNDERLINE_TEXT_FLAG
            // FwClickListener receives code 0 here and code 1 on the update button, so one
            // listener class serves both controls.
            setOnClickListener(FwClickListener(this@FwConfirmationFragment, 0))
        }

        requireActivity().findViewById<Button>(R.id.manualUpdatingButton)?.apply {
            setOnClickListener(SetupGuideClickListener(this@FwConfirmationFragment, 4))
        }

        requireActivity().findViewById<Button>(R.id.fwUpdateButton)?.apply {
            setOnClickListener(FwClickListener(this@FwConfirmationFragment, 1))
        }
    }

    /**
     * 要求にレスポンスが返ってきた時の処理をここで実装
     */
    class ConfirmObserverWrapper(
        private val onChangedHandler : ConfirmReplyHandler
    ) : Observer<Any?>, FunctionAdapter {
        /**
         * Forwards every emitted value, unchanged, to the reply handler.
         */
        override fun onChanged(value: Any?) {
            onChangedHandler.invoke(value)
        }

        override fun getFunctionDelegate(): Function<*> {
            return onChangedHandler
        }

        /**
         * Two wrappers are equal when they wrap equal handlers. hashCode uses the same handler, so
         * both stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return onChangedHandler == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int {
            return onChangedHandler.hashCode()
        }
    }

    //アップデート要求の応答を処理し、結果に応じて遷移またはエラー表示を行う
    class ConfirmReplyHandler(
        private val activity : FwUpdateWizardActivity?,
        private val fragment : FwConfirmationFragment
    ) : (Any?) -> Unit {

        override fun invoke(result: Any?) {
            // Unchecked cast: the emitted value must be a Pair of a nullable ResultCode and a
            // ReplyAction. A null or differently shaped value throws here, before the dialog is
            // dismissed.
            val (errorCode, replyAction) = result as Pair<Bufpkt2.ResultCode?, ReplyAction>

            //応答を受けたらプログレスダイアログを閉じる
            activity?.dismissProgressDialog()

            // The transport result code is checked first, and the action status is only read when
            // the transport succeeded.
            if (errorCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {

                val status = replyAction.replyActionStatus

                if (status == ReplyAction.ActionStatus.ActionSuccessful) {
                    //アップデート中画面へ
                    fragment.findNavController().navigate(
                        R.id.action_firmwareUpdateConfirmationFragment_to_firmwareUpdateFragment,
                        null)

                } else {

                    val errorTitle: String
                    val errorMessage: String

                    if(replyAction.replyActionStatus ==
                        ReplyAction.ActionStatus.ActionErrFirmwareOnlineUpdate){
                        // The safe cast yields a null reason when the container is of another
                        // type, which sends it to the generic branch below.
                        val reason = (replyAction.replyActionContainer
                                as? ActionContainerFwOnlineUpdate)?.errorDetail

                        when(reason) {
                            ActionContainerFwOnlineUpdate.ErrorDetail.NotConnectedToInternet ->{
                                errorTitle = fragment.getString(R.string.error_message_title)
                                errorMessage = fragment.getString(R.string.fw_error_not_internet)
                            }
                            ActionContainerFwOnlineUpdate.ErrorDetail.Latest ->{
                                // An already-up-to-date firmware is reported under the alert title
                                // rather than the error title.
                                errorTitle = fragment.getString(R.string.alertTitle)
                                errorMessage = fragment.getString(R.string.fw_error_is_up_to_date)
                            }
                            else ->{
                                // An unknown or null detail falls back to the text for a generic
                                // failure code.
                                errorTitle = fragment.getString(R.string.error_message_title)
                                errorMessage = ViewUtil.getErrorText(fragment.requireContext(),
                                    Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE)
                            }
                        }
                    }else{
                        errorTitle = fragment.getString(R.string.error_message_title)
                        // Any other failing status gets text built from both the success code and
                        // that status.
                        errorMessage = ViewUtil.getActionErrorText(fragment.requireContext(),
                            errorCode, replyAction.replyActionStatus,null)
                    }

                    //ファームウェアアップデート確認画面にエラーが発生したことを伝える。
                    activity?.showOrQueueDialog(
                            errorTitle,
                            errorMessage,
                            fragment.getString(R.string.GeneralButtonOK),
                            ButtonClickAction(fragment, 11))

                }
            } else {
                // The transport failed, so the possibly null error code alone selects the message
                // text.
                activity?.showOrQueueDialog(
                        fragment.getString(R.string.error_message_title),
                        ViewUtil.getErrorText(fragment.requireContext(), errorCode),
                        fragment.getString(R.string.GeneralButtonOK),
                        DialogClickListener(fragment, 14))
            }
        }
    }
}
