/*
 * Shows the backup wizard's login form. Two text fields write into the shared StatusState's
 * username and password, and the next button calls login. The button's enabled state is recomputed
 * whenever username, password or isSubmitting changes. A successful loginResult navigates to
 * BW044, and any other non-null code is cleared and shown in an error dialog. If the stored input
 * is already valid and loggedIn is true when the fragment is created, it goes straight to BW044.
 */
package jp.belviren.ixvazo.wizard.backup

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.action.ViewClickHandler
import app.binding.LoginFormBinding
import app.core.ErrorMessages
import app.dialog.ErrorDialog
import app.ui.util.CharFilter
import app.ui.util.StatusState
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.LoginFormLayout
import jp.belviren.ralbezo.Bufpkt2

class BW041Fragment : ScreenTrackingFragment() {

    private val viewModel: StatusState by activityViewModels()

    /**
     * For example a null isSubmitting with valid input gives true, because only an explicit true
     * blocks the button.
     */
    private fun isSubmitEnabled(viewModel: StatusState) =
        viewModel.isSubmitting.value != true && viewModel.isInputValid()

    private var binding: LoginFormBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The back press pops only when isSubmitting is exactly false, so both true and null
        // ignore it; the callback is tied to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (viewModel.isSubmitting.value == false) {
                findNavController().popBackStack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Because of the short-circuit, loggedIn.value is asserted non-null only when isInputValid
        // is true, and a null there throws.
        with(viewModel) {
            // 入力が有効でログイン済みなら次画面に遷移する
            if (isInputValid() && loggedIn.value!!) {
                findNavController().navigate(R.id.action_BW041_to_BW044, null)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_bw041, container, false)

        binding = (rootView as LoginFormLayout).viewBinding

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val charFilter = CharFilter(0)
        with(binding!!) {
            // 1つ目のテキスト入力フィールド
            firstInput.run {
                // Restored from the view model so a recreated view shows what was typed before.
                setText(viewModel.username.value, TextView.BufferType.EDITABLE)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Every edit updates the LiveData, which triggers the button observers
                        // registered below.
                        viewModel.username.value = s.toString()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                    }
                })
                // Filters apply only to later edits, so text restored by setText above is not cut
                // to 8 characters.
                filters = arrayOf(charFilter, InputFilter.LengthFilter(8))
            }

            // 2つ目のテキスト入力フィールド
            secondInput.run {
                setText(viewModel.password.value, TextView.BufferType.EDITABLE)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.password.value = s.toString()

                        // The 8-character limit on this field is installed only inside
                        // afterTextChanged, so it covers edits after the first change.
                        filters = arrayOf(InputFilter.LengthFilter(8))
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                    }
                })
            }

            nextButton.setOnClickListener { viewModel.login() }
            // Logged in: back to the router check (BW044); a refused login is reported here.
            viewModel.loginResult.observe(viewLifecycleOwner) { code ->
                when (code) {
                    // Null means no result yet or one already handled.
                    null -> {}
                    Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS ->
                        findNavController().navigate(R.id.action_BW041_to_BW044, null)
                    else -> {
                        // Reset before showing the dialog so the same error is not delivered again
                        // to a new observer after the view is recreated.
                        viewModel.loginResult.value = null
                        ErrorDialog(ErrorMessages.getMessage(requireContext(), code)) {}
                            .show(parentFragmentManager, "BW041Error")
                    }
                }
            }
            // The guide view may be absent from the layout, in which case no handler is set.
            view.findViewById<View>(R.id.guide)?.setOnClickListener(ViewClickHandler(this@BW041Fragment, 3))

            // LiveData を監視する
            viewModel.username.observe(viewLifecycleOwner) {
                // トリガボタンの active / inactive 制御
                binding!!.nextButton.isEnabled = isSubmitEnabled(viewModel)
            }

            viewModel.password.observe(viewLifecycleOwner) {
                // トリガボタンの active / inactive 制御
                binding!!.nextButton.isEnabled = isSubmitEnabled(viewModel)
            }

            // LiveData delivers a value it already holds once the view is active, so these
            // observers also set the button's initial enabled state.
            viewModel.isSubmitting.observe(viewLifecycleOwner) {
                // トリガボタンの active / inactive 制御
                binding!!.nextButton.isEnabled = isSubmitEnabled(viewModel)
            }
        }
    }
}
