/*
 * Runs the router admin login of the restore wizard and the two reads that follow it.
 * onViewCreated seeds the shared view model with starting credentials and the restore key and
 * target, and binds the inputs to userIdLiveData and passwordLiveData. startLogin runs checkLogin
 * off the main thread and posts the outcome to a fresh LiveData watched by Rw170ResultHandler.
 * loadAndObserveInfo reads the capability before the licence. isLoading, set by startLogin, keeps
 * the button disabled until the licence observer or showError sets it false.
 */
package jp.belviren.ixvazo.wizard.restore

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.action.ClickHandler
import app.binding.LoginFormBinding
import app.core.ErrorMessages
import app.core.Pair
import app.core.RouterCredential
import app.dialog.ErrorDialog
import app.dialog.ProgressDialogFragment
import app.restore.wizard.EditorActionHandler
import app.restore.wizard.MultiActionClickListener
import app.restore.wizard.RestoreWizardViewModel
import app.restore.wizard.fetchTargetMovingServiceCapability
import app.restore.wizard.fetchTargetSecurityLicenseStatus
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.ixvazo.wizard.common.LoginFormLayout
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.MovingServiceCapability
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Admin login of the router the data set is restored to. The form starts with the credentials
 * the app knows for that router (or the default admin); a successful login reads what the
 * router supports and its security licence, then goes on to the confirmation (RW180).
 */
class RW170Fragment : ScreenTrackingFragment() {

    /**
     * Scoped to the activity, so values written here are what the later wizard screens read.
     */
    val viewModel: RestoreWizardViewModel by activityViewModels()

    /**
     * One dialog per fragment. startLogin shows it, and the observers in loadAndObserveInfo close
     * it.
     */
    val progressDialog = ProgressDialogFragment()

    /**
     * Non-null only between onCreateView and onDestroyView. startLogin and showError check it,
     * while onViewCreated asserts it.
     */
    var binding: LoginFormBinding? = null

    override fun getScreenName(): String = "RW170"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_rw170, container, false)
        binding = (view as LoginFormLayout).viewBinding
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        // Without a stored login (RW160 sets it), the credentials the app knows for the selected
        // router are used, else the default admin login.
        if (viewModel.userIdLiveData.value == null) {
            // The map is keyed by MacAddress's text form, as ClickHandler kind 15 reads it.
            val credential = viewModel.selectedMacAddress.value
                ?.let { MacAddress.toByteArray(it) }
                ?.let { viewModel.apInfoMap[MacAddress(it).toString()] }
                ?: RouterCredential.ADMIN
            // Any null along the chain ends at RouterCredential.ADMIN, whether there is no
            // selected address or no map entry. Once set, these values are not replaced when the
            // view is recreated, so the user's edits survive.
            viewModel.userIdLiveData.value = credential.userId
            viewModel.passwordLiveData.value = credential.password
        }
        // The data set opened in RW099 is what is sent, as RW160 hands it on.
        if (viewModel.restoreKeyLiveData.value == null) {
            // The key and target are copies, so later changes to the token or data set do not
            // alter what is restored. If the token is absent the key stays null, and the copy is
            // tried again on the next view.
            viewModel.restoreKeyLiveData.value = viewModel.tokenLiveData.value?.copyOf()
            viewModel.restoreTargetLiveData.value = viewModel.dataSetLiveData.value?.copy()
        }
        // The texts are set before the watchers are added, so filling the fields does not write
        // back into the LiveData.
        binding.firstInput.setText(viewModel.userIdLiveData.value, TextView.BufferType.EDITABLE)
        binding.secondInput.setText(viewModel.passwordLiveData.value, TextView.BufferType.EDITABLE)
        binding.firstInput.addTextChangedListener(InputWatcher(viewModel.userIdLiveData, binding))
        binding.secondInput.addTextChangedListener(InputWatcher(viewModel.passwordLiveData, binding))
        binding.secondInput.setOnEditorActionListener(EditorActionHandler(binding, this, view))
        binding.nextButton.setOnClickListener(ClickHandler(this, 16))
        updateNextButton(binding.nextButton)
    }

    private inner class InputWatcher(
        private val target: MutableLiveData<String>,
        private val binding: LoginFormBinding,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Every change is stored, clearing included, so emptying the user name disables the
            // button at once.
            target.value = s.toString()
            updateNextButton(binding.nextButton)
        }
    }

    /**
     * The login can be tried once a user name is entered and no login is running.
     */
    fun updateNextButton(nextButton: AppCompatButton) {
        // A null isLoading counts as not loading. The password is not checked, so an empty one is
        // allowed.
        nextButton.isEnabled = !viewModel.userIdLiveData.value.isNullOrEmpty() &&
            viewModel.isLoading.value != true
    }

    /**
     * Logs in to the selected router with the entered credentials.
     */
    fun startLogin() {
        // With no selected router, nothing happens: no dialog is shown and the loading state is
        // unchanged.
        val apInfo = viewModel.selectedApInfo ?: return
        progressDialog.show(parentFragmentManager, "ProgressDialog")
        viewModel.isLoading.value = true
        binding?.nextButton?.let { updateNextButton(it) }
        // A new LiveData for each attempt, starting as Empty, so the handler sees only this
        // attempt's result.
        val result = MutableLiveData<Pair<Bufpkt2?, Bufpkt2.ResultCode?>>(Pair.Empty())
        viewModel.viewModelScope.launch {
            // checkLogin does network I/O, so it runs on the IO dispatcher. The coroutine then
            // resumes on viewModelScope's main dispatcher, where LiveData's value may be set.
            val code = withContext(Dispatchers.IO) {
                viewModel.apInfoRepository.checkLogin(
                    apInfo.getLANipaddr_getHostAddress(), apInfo.tcp_ip_port,
                    viewModel.userIdLiveData.value.orEmpty(), viewModel.passwordLiveData.value.orEmpty(),
                    apInfo.getLAN_macAddresstoString()
                )
            }
            // Only BUFPKT2_ERROR_SUCCESS becomes a Copy with no packet. Every other code becomes a
            // Reversed carrying that code.
            result.value = if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) Pair.Copy(null, code) else Pair.Reversed(code)
        }
        // The observer is tied to the view's lifecycle, so it is removed with the view, while the
        // coroutine, scoped to the view model, still finishes.
        result.observe(viewLifecycleOwner, Rw170ResultHandler(this))
    }

    companion object {
        /**
         * Reads the router's moving-service capability, then its security licence; both are kept
         * in the view model for the last screens. Then on to RW180, or the error.
         */
        fun loadAndObserveInfo(fragment: RW170Fragment) {
            val viewModel = fragment.viewModel
            val capability = MutableLiveData<Pair<MovingServiceCapability, Bufpkt2.ResultCode>>()
            viewModel.viewModelScope.launch { viewModel.fetchTargetMovingServiceCapability(capability) }
            capability.observe(fragment.viewLifecycleOwner) { result ->
                if (result is Pair.Reversed) {
                    fragment.progressDialog.dismiss()
                    showError(fragment, result.second!!)
                    return@observe
                }
                // The licence read starts only after a capability value other than Reversed, so
                // the two reads never overlap.
                val license = MutableLiveData<Pair<SecurityStatusLicense, Bufpkt2.ResultCode>>()
                viewModel.viewModelScope.launch { viewModel.fetchTargetSecurityLicenseStatus(license) }
                license.observe(fragment.viewLifecycleOwner) { licenseResult ->
                    fragment.progressDialog.dismiss()
                    viewModel.isLoading.value = false
                    if (licenseResult is Pair.Reversed) {
                        showError(fragment, licenseResult.second!!)
                    } else {
                        fragment.findNavController().navigate(R.id.action_RW170_to_RW180, null)
                    }
                }
            }
        }

        /**
         * Ends the loading state even when the view is gone, but shows the dialog only while a
         * binding exists. It does not close the progress dialog, so callers close it first, as
         * loadAndObserveInfo does.
         */
        fun showError(fragment: RW170Fragment, code: Bufpkt2.ResultCode) {
            fragment.viewModel.isLoading.value = false
            val binding = fragment.binding ?: return
            ErrorDialog(
                ErrorMessages.getMessage(fragment.requireContext(), code),
                MultiActionClickListener(fragment, binding, 0)
            ).show(fragment.parentFragmentManager, "RW170Error")
        }
    }
}
