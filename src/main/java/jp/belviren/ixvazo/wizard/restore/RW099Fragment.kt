/*
 * Shows a restore wizard guide screen whose first button steps back, whose second button finishes
 * the activity and whose next button is handled by a ClickHandler. Once the view exists it loads
 * app devices through the activity-scoped RestoreWizardViewModel and, only on a Pair.Copy result,
 * goes on to load data sets. A Pair.Copy from that second load re-enables the first and second
 * buttons, and a Pair.Reversed from either load goes to the companion's showError. showError picks
 * a dialog from the error's type and ordinal, and each dialog's action either finishes the
 * activity or pops the back stack. Everything here reads views through RW099ViewBinder, so it must
 * run while the fragment's view exists.
 */
package jp.belviren.ixvazo.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.action.ClickHandler
import app.wizard.ScreenTrackingFragment
import app.binding.RW099ViewBinder
import app.binding.SetupGuideLayoutBinding
import app.dialog.ErrorDialog
import app.dialog.ProgressDialogFragment
import app.core.DecryptErrorCode
import app.core.DeviceErrorCode
import app.core.FileErrorCode
import app.core.NameProvider
import app.core.Pair
import app.core.ServerErrorCode
import app.core.ValidationErrorCode
import jp.belviren.ixvazo.R
import app.restore.wizard.RestoreWizardViewModel

class RW099Fragment : ScreenTrackingFragment() {

    /**
     * Scoped to the activity, so other fragments in the same activity share this view model and
     * its loads.
     */
    val viewModel : RestoreWizardViewModel by activityViewModels()

    /**
     * Set only between onCreateView and onDestroyView, so the fragment does not keep the old view
     * hierarchy after it is destroyed.
     */
    private var binding : SetupGuideLayoutBinding? = null

    /**
     * This file never shows this dialog. It only dismisses it, and only when it is already added.
     */
    val progressDialog = ProgressDialogFragment()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val guideLayout = SetupGuideLayoutBinding.inflate(inflater, container)
        binding = guideLayout
        return guideLayout.view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the view that onCreateView returned, so the listeners below go on the inflated
        // guide layout.
        val viewBinder = RW099ViewBinder.bind(view)

        viewBinder.firstButton.setOnClickListener{
            parentFragmentManager.popBackStack()
        }

        viewBinder.secondButton.setOnClickListener{
            // リストア処理を終了
            requireActivity().finish()
        }

        // Next opens the chosen data set (ClickHandler kind 13).
        viewBinder.nextButton.setOnClickListener(ClickHandler(this, 13))

        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed.
        // The data set load below starts only after a Pair.Copy arrives here.
        viewModel.loadAppDevices(false).observe(viewLifecycleOwner) {
            when(it) {
                is Pair.Reversed -> {
                    if (progressDialog.isAdded) progressDialog.dismiss()
                    // The second value is force-unwrapped and cast, so a null or a value that is
                    // not a NameProvider throws here.
                    showError(this, it.second!! as NameProvider)
                }
                is Pair.Empty -> {
                }
                is Pair.Copy -> {
                    viewModel.loadDataSets().observe(viewLifecycleOwner) { dataSets ->
                        when(dataSets) {
                            is Pair.Reversed -> {
                                // The buttons are enabled before the dialog appears, so the user
                                // can still leave if the dialog shows nothing (ordinal 0).
                                setButtonsEnabled(true)
                                showError(this, dataSets.second!! as NameProvider)
                            }
                            is Pair.Empty -> {
                            }
                            is Pair.Copy -> {
                                setButtonsEnabled(true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds again from requireView, so it throws if it is called while no view exists. The next
     * button is never touched.
     */
    fun setButtonsEnabled(enabled : Boolean) {
        val binder = RW099ViewBinder.bind(requireView())
        binder.firstButton.isEnabled  = enabled
        binder.secondButton.isEnabled = enabled
    }


    /**
     * showError takes the fragment as a parameter, so the fragment's view, context and managers
     * must all be available when it is called.
     */
    companion object {

        // 失敗処理
        fun showError(fragment : RW099Fragment, errorCode: NameProvider) {
            /** [errorCode]に応じたエラーダイアログを生成する。ordinal 0 はダイアログなし */
            fun createDialog () : DialogFragment? {

                // The name is resolved with the fragment's context only when a branch builds a
                // dialog, so ordinal 0 never touches the context.
                fun getMessage() : String {
                    return errorCode.resolveName(fragment.requireContext())
                }

                // This is true when the second button is GONE. In that case the decrypt, file and
                // validation dialogs use c0145 and finish the activity. Otherwise they use c0144
                // and pop the back stack.
                val withCloseButton =
                    RW099ViewBinder.bind(fragment.requireView()).secondButton.visibility == View.GONE

                val dialog = when(errorCode) {
                    is ServerErrorCode -> {
                        // Only ordinals 0 and 1 are handled. 0 shows no dialog, 1 finishes the
                        // activity and any other ordinal throws.
                        when(errorCode.ordinal) {
                            0 -> null
                            1 -> {
                                ErrorDialog(getMessage()) { fragment.requireActivity().finish() }
                            }
                            else ->
                                throw NoWhenBranchMatchedException()
                        }
                    }
                    is DeviceErrorCode -> {
                        // Ordinals 1, 3 and 5 finish the activity, and 2 and 4 pop the back stack.
                        // For example, ordinal 4 closes the dialog and returns to the previous
                        // screen, while ordinal 6 throws.
                        when(errorCode.ordinal) {
                            0 -> null
                            1, 3, 5 ->
                                ErrorDialog(getMessage()) { fragment.requireActivity().finish() }
                            2, 4 ->
                                ErrorDialog(getMessage()) { fragment.parentFragmentManager.popBackStack() }
                            else ->
                                throw NoWhenBranchMatchedException()
                        }
                    }
                    is DecryptErrorCode -> {
                        when(errorCode.ordinal) {
                            0 -> null
                            1 -> {
                                // The pair is destructured so the text and the action always come
                                // from the same branch of withCloseButton.
                                val (errorMessage, nextAction) =
                                    when(withCloseButton){
                                        true  -> kotlin.Pair(
                                            fragment.getString(R.string.c0145),
                                            { fragment.requireActivity().finish() }
                                        )
                                        false -> kotlin.Pair(
                                            fragment.getString(R.string.c0144),
                                            { fragment.parentFragmentManager.popBackStack() },
                                        )
                                    }

                                // The text is the message, a line break, then the code name in
                                // parentheses. For example, with a code named ABC it reads
                                // "<message>\n(ABC)".
                                ErrorDialog(
                                    errorName = buildString {
                                        append(errorMessage)
                                        append("\n(")
                                        append(errorCode.name)
                                        append(')')
                                    },
                                    listener = { nextAction() }
                                )
                            }
                            else ->
                                throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                        }
                    }
                    is FileErrorCode -> {
                        when(errorCode.ordinal) {
                            0 -> null
                            // Only ordinals 0 and 4 are handled. Ordinals 1 to 3, and any above 4,
                            // reach the throwing else branch.
                            4 -> {
                                val (errorMessage, nextAction) =
                                    when(withCloseButton){
                                        true  -> kotlin.Pair(
                                            fragment.getString(R.string.c0145),
                                            { fragment.requireActivity().finish() }
                                        )
                                        false -> kotlin.Pair(
                                            fragment.getString(R.string.c0144),
                                            { fragment.parentFragmentManager.popBackStack() },
                                        )
                                    }

                                ErrorDialog(
                                    errorName = buildString {
                                        append(errorMessage)
                                        append("\n(")
                                        append(errorCode.name)
                                        append(')')
                                    },
                                    listener = { nextAction() }
                                )
                            }
                            else ->
                                throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                        }
                    }
                    is ValidationErrorCode -> {
                        // This uses the same mapping as DecryptErrorCode: ordinal 0 shows nothing,
                        // 1 shows the message with the code name, and any other ordinal throws.
                        when(errorCode.ordinal) {
                            0 -> null
                            1 -> {
                                val (errorMessage, nextAction) =
                                    when(withCloseButton) {
                                        true  -> kotlin.Pair(
                                            fragment.getString(R.string.c0145),
                                            { fragment.requireActivity().finish() }
                                        )
                                        false -> kotlin.Pair(
                                            fragment.getString(R.string.c0144),
                                            { fragment.parentFragmentManager.popBackStack() },
                                        )
                                    }

                                ErrorDialog(errorName = buildString {
                                    append(errorMessage)
                                    append("\n(")
                                    append(errorCode.name)
                                    append(')')
                                },
                                    listener = { nextAction() }
                                )
                            }
                            else ->
                                throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                        }
                    }
                    else ->
                        throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                }

                return dialog
            }

            val dialog : DialogFragment? = createDialog()

            // A null dialog comes only from an ordinal 0 branch, and then nothing is shown.
            // Otherwise the dialog goes on parentFragmentManager with tag "RW099Error".
            if(dialog != null) {
                dialog.show(fragment.parentFragmentManager, "RW099Error")
            }
        }
    }
}
