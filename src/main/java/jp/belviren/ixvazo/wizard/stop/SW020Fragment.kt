/*
 * Login form of the stop wizard: two text fields mirror into the shared StopViewModel's username
 * and password, and the next button is enabled only while canSubmit allows it. onCreate skips the
 * form by navigating to layout_sw005 when the model is already valid and logged in. Field edits
 * update the LiveData, whose observers recompute the button state.
 */
package jp.belviren.ixvazo.wizard.stop

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.binding.LoginFormBinding
import app.ui.util.CharFilter
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.LoginFormLayout
import kotlin.jvm.internal.FunctionAdapter
import netutil.NavigationHelper
import androidx.lifecycle.Observer
import app.stop.LoginClickHandler
import app.stop.StopViewModel

class SW020Fragment : ScreenTrackingFragment() {
    /**
     * Cleared in onDestroyView; the observers that read it are tied to viewLifecycleOwner, so they
     * stop before then.
     */
    private var binding: LoginFormBinding? = null
    val viewModel: StopViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val vm = viewModel
        val fragment = this
        // loggedIn is read only when isValid() passes, and it throws then if it has no value.
        if (vm.isValid() && vm.loggedIn.value!! ) {
            NavigationHelper.findNavController(fragment).navigate(R.id.layout_sw005, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_stop_20_fanclub_login_form, container, false)
        binding = (view as LoginFormLayout).viewBinding
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.nextButton.isEnabled = true
        b.nextButton.setOnClickListener(LoginClickHandler(this, 0))
        // This filter goes on the user ID only; the password below gets just the length limit.
        val f = CharFilter(1)

        // USERID/PASS
        val c  : CharSequence? = viewModel.username.value
        val type = TextView.BufferType.EDITABLE
        val id = b.firstInput
        // The text is set before the watcher is added, so restoring the saved value does not write
        // back into the model.
        id.setText(c, type)
        id.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.username.value = s.toString()
            }
        })
        // Both fields are capped at 8 characters; LengthFilter truncates longer input, including
        // pasted text.
        id.filters = arrayOf<InputFilter>(f, InputFilter.LengthFilter(8))

        val  pw: CharSequence? = viewModel.password.value
        val pass = b.secondInput
        pass.setText(pw, type)
        pass.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(c: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(c: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(c: Editable?) {
                viewModel.password.value = c.toString()
            }
        })
        pass.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))

        // login click handler
        b.nextButton.setOnClickListener(LoginClickHandler(this, 1))

        // login/processing button enabler
        val vm = viewModel
        val owner = viewLifecycleOwner
        // All three observers recompute the same enable state, so a change to either input or to
        // the submit flag updates the button.
        vm.username.observe(owner, StopFunctionObserver { f ->
            binding!!.nextButton.isEnabled = canSubmit(this, viewModel)
        })
        vm.password.observe(owner, StopFunctionObserver { p ->
            binding!!.nextButton.isEnabled = canSubmit(this, viewModel)
        })
        vm.isSubmitting.observe(owner, StopFunctionObserver { p ->
            binding!!.nextButton.isEnabled = canSubmit(this, viewModel)
        })
    }

    /**
     * Wraps a function as a LiveData observer; equality and hash follow the wrapped function, so
     * two wrappers around the same function compare equal.
     */
    class StopFunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            if(other is Observer<*> && other is FunctionAdapter) {
                return this.function == other.getFunctionDelegate()
            } else {
                return false
            }
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

    }

    companion object {
        /**
         * Example: while isSubmitting is true the button is off even for valid input; when it is
         * false or null, isValid() decides.
         */
        fun canSubmit(fragment: SW020Fragment, vm: StopViewModel) : Boolean {
            return if (vm.isSubmitting.value == true) false
            else { vm.isValid() }
        }
    }
}
