/*
 * Shows the terms-of-use consent step of the login wizard, with the text read from a bundled
 * asset. Cancel ends the login with Cancel through MelcoIdLoginActivity. Consent disables both
 * buttons, shows a progress dialog and observes the LiveData returned by the shared view model's
 * setToConsented. ConsentResultHandler re-enables the buttons on failure. On success it finishes
 * with the Authorization header token that MI010Fragment stored, plus the view model's user info.
 * binding is valid only between onCreateView and onDestroyView.
 */
package jp.belviren.ixvazo.wizard.melcoid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.binding.MelcoidScreenBinding
import app.dialog.ErrorDialog
import app.dialog.ProgressDialogFragment
import app.core.DeviceErrorCode
import app.core.Pair
import app.core.Pair.Copy
import app.core.Pair.Empty
import app.core.Pair.Reversed
import app.core.DeviceErrorCode.ERROR_WEBAPI_CLIENT
import app.core.DeviceErrorCode.ERROR_WEBAPI_INTERNET
import app.core.DeviceErrorCode.ERROR_WEBAPI_SERVER
import app.core.DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED
import app.core.DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED
import java.io.InputStreamReader
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.TermsLayout
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity.LoginResult
import app.auth.MelcoIdLoginViewModel
import app.wizard.ScreenTrackingFragment
import webapi.ApiHeaders

/**
 * 同意画面
 */
class MI020Fragment : ScreenTrackingFragment() {

    val viewModel: MelcoIdLoginViewModel by activityViewModels()

    /**
     * This is cleared in onDestroyView so the fragment does not hold the destroyed view tree.
     */
    var binding: MelcoidScreenBinding? = null

    /**
     * One instance is created with the fragment, shown on each consent tap and dismissed by the
     * handler.
     */
    val progressDialog = ProgressDialogFragment()

    /**
     * The layout root must be a TermsLayout, and its viewBinding is captured here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = (inflater.inflate(R.layout.melcoid_020, container, false) as TermsLayout).let {
        binding = it.viewBinding
        it
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Non-null local copy that the click listeners capture.
        val binding = binding!!

        binding.cancelButton.setOnClickListener {
            (requireActivity() as MelcoIdLoginActivity).finishLogin(LoginResult.Cancel, null, null)
        }

        binding.consentButton.setOnClickListener {
            // Both buttons stay disabled while the request runs and are re-enabled only on
            // failure.
            binding.cancelButton.isEnabled = false
            binding.consentButton.isEnabled = false
            progressDialog.show(parentFragmentManager, "progress")
            // Each tap calls setToConsented again and adds a new observer tied to
            // viewLifecycleOwner.
            viewModel.setToConsented().observe(viewLifecycleOwner, ConsentResultHandler(this))
        }
        val stream = requireActivity().assets.open("eula_abara.txt")
        // Reads the whole asset with the platform default charset. Joining with "\n" keeps line
        // breaks but drops a trailing newline.
        binding.termsOfUse.text = InputStreamReader(stream).readLines().joinToString("\n")
        stream.close()
    }

    class ConsentResultHandler(private val fragment: MI020Fragment): Observer<Pair<*, *>> {
        override fun onChanged(r: Pair<*, *>) {
            fragment.progressDialog.dismiss()

            when (r) {
                is Reversed -> {
                    // The failure payload must be a non-null DeviceErrorCode, or this throws.
                    val e = r.second!! as DeviceErrorCode
                    // Only these five codes show a dialog, and its dismiss does nothing. The user
                    // stays on the screen and can tap consent again.
                    if (e == ERROR_WEBAPI_UNEXPECTED || e == ERROR_WEBAPI_CLIENT || e == ERROR_WEBAPI_UNAUTHORIZED || e == ERROR_WEBAPI_INTERNET || e == ERROR_WEBAPI_SERVER) {
                        val err = e.resolveName(fragment.requireContext())
                        ErrorDialog(err) {
                        }.show(fragment.parentFragmentManager,  "MI020Error")
                    }
                    fragment.binding!!.cancelButton.isEnabled = true
                    fragment.binding!!.consentButton.isEnabled = true
                }
                is Empty -> error("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
                is Copy -> {
                    // This is the token MI010Fragment put into the shared headers, or null if it
                    // was removed there.
                    val token = ApiHeaders.headers["Authorization"]
                    (fragment.requireActivity() as MelcoIdLoginActivity).finishLogin(LoginResult.Success, token, fragment.viewModel.userInfo.value)
                }
            }
        }
    }
}
