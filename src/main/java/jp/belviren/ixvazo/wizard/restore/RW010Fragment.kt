/*
 * Runs the first step of the restore wizard. When the navigation argument fromLegacyDevice is set,
 * it retitles the action bar and follows the action to rw_050 right away. Otherwise a button tap
 * shows a progress dialog and asks the shared view model to validate the app token, and
 * StateObserver receives the result. A Copy state fetches user info, while a Reversed state hands
 * its DeviceErrorCode to handleResult, which shows an error dialog, starts the login activity, or
 * does nothing. The login activity's result comes back through onActivityResult, which saves the
 * token and user info and moves on to rw_040, or cancels the wizard.
 */
package jp.belviren.ixvazo.wizard.restore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.core.DeviceErrorCode
import app.core.NameProvider
import app.core.Pair
import app.dialog.ErrorDialog
import app.dialog.ProgressDialogFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.UserInfo
import jp.belviren.ixvazo.wizard.common.SingleButtonWithNoticeLayout
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity
import app.restore.wizard.RestoreWizardViewModel
import app.restore.wizard.Rw010FragmentArgs
import app.wizard.ScreenTrackingFragment

class RW010Fragment : ScreenTrackingFragment() {

    override fun getScreenName(): String = "RW010"

    /**
     * The view model is scoped to the activity, so tokenStore, the user info and other state are
     * shared with the other wizard fragments in the same activity.
     */
    val viewModel: RestoreWizardViewModel by activityViewModels()

    /**
     * One instance exists per fragment; the click handler, onActivityResult and handleResult all
     * show or dismiss this same dialog.
     */
    val progressDialog = ProgressDialogFragment()

    /**
     * Arguments are parsed lazily, on the first read of value.
     */
    private val argsLazy: NavArgsLazy<Rw010FragmentArgs> = navArgs()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.rw010, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With fromLegacyDevice true, the title is set before navigating so the next screen shows
        // the device-pairing title.
        if (argsLazy.value.fromLegacyDevice) {
            (requireActivity() as AppCompatActivity).supportActionBar?.title =
                    getString(R.string.restore_from_another_app_device_pairing_title)
            findNavController().navigate(R.id.action_rw_010_to_rw_050, null)
        }
        (view as SingleButtonWithNoticeLayout).viewBinding.button.setOnClickListener {
            // The progress stays up until handleResult or the navigation dismisses it.
            progressDialog.show(parentFragmentManager, null)
            // The returned LiveData is tied to the view lifecycle, so StateObserver stops
            // receiving updates once this view is destroyed.
            viewModel.validateAppToken().observe(viewLifecycleOwner, StateObserver(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results from any other request code are left to the superclass.
        if (requestCode != REQUEST_CODE_MELCO_ID_LOGIN) {
            return
        }

        // fromCode maps the raw resultCode to a LoginResult, and the branch is chosen by its
        // ordinal; only ordinals 0 and 1 are handled, and any other ordinal does nothing.
        when (MelcoIdLoginActivity.LoginResult.fromCode(resultCode).ordinal) {
            // Login succeeded: store the token and the returned user info
            0 -> {
                if (data != null) {
                    // Both extras are required: the !! throws NullPointerException if either is
                    // missing.
                    val myAppToken = data.getStringExtra("EXTRA_WEBAPI_APP_TOKEN")!!
                    viewModel.tokenStore.setToken(myAppToken)
                    val jsonUserInfo = data.getStringExtra("EXTRA_WEBAPI_USER_INFO")!!
                    // KotlinJsonAdapterFactory lets Moshi build a reflection-based adapter for the
                    // Kotlin UserInfo class; fromJson returns null for a JSON null and throws on
                    // malformed input.
                    val userInfo = Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                            .adapter(UserInfo::class.java)
                            .fromJson(jsonUserInfo)
                    if (userInfo != null) {
                        viewModel.saveUserInfo(userInfo)
                    }
                    // The progress dialog shown on the button tap is dismissed here because
                    // handleResult returned early to start the login.
                    progressDialog.dismiss()
                    findNavController().navigate(R.id.action_restore_010_to_restore_040, null)
                }
            }
            // Login cancelled: close the wizard
            1 -> {
                with(requireActivity()) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_MELCO_ID_LOGIN = 291

        /**
         * Routes each validation state to the matching follow-up step, keeping a reference to the
         * fragment for its view model and lifecycle.
         */
        class StateObserver(private val fragment: RW010Fragment) : Observer<Pair<*, *>> {

            override fun onChanged(state: Pair<*, *>) {
                // For Reversed, isNeedToLogin is passed as true, so an ordinal of 5 starts the
                // login activity instead of showing a dialog.
                when (state) {
                    is Pair.Reversed -> handleResult(
                            fragment,
                            state.second!! as NameProvider,
                            true
                    )
                    is Pair.Empty -> throw IllegalStateException("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
                    is Pair.Copy -> {
                        val liveData = fragment.viewModel.fetchUserInfo()
                        // Despite its name, this is the view lifecycle owner, so the user-info
                        // observer is removed together with the view.
                        val state = fragment.viewLifecycleOwner
                        liveData.observe(state, LoginResultHandler(fragment))
                    }
                }
            }
        }

        /**
         * The progress dialog is dismissed first, so it is gone on every path, including the
         * throw. Example: ordinal 3 shows an error dialog that finishes the activity with
         * RESULT_CANCELED; ordinal 5 with isNeedToLogin true starts login and returns; ordinal 5
         * with false shows a dialog that pops the back stack.
         */
        fun handleResult(
                fragment: RW010Fragment,
                result: NameProvider,
                isNeedToLogin: Boolean
        ) {
            fragment.progressDialog.dismiss()
            // Only DeviceErrorCode values are accepted, because the branches below key on its
            // ordinal.
            if (result !is DeviceErrorCode) {
                throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
            }
            val dialog: DialogFragment? = when (result.ordinal) {
                0 -> null
                1, 2, 3, 4 -> {
                    val msg = result.resolveName(fragment.requireContext())
                    ErrorDialog(msg) { _, _ ->
                        fragment.requireActivity().setResult(Activity.RESULT_CANCELED)
                        fragment.requireActivity().finish()
                    }
                }
                5 -> {
                    if (isNeedToLogin) {
                        // The request code ties the login result back to onActivityResult above.
                        fragment.startActivityForResult(
                                MelcoIdLoginActivity.createIntent(
                                        fragment.requireContext(),
                                        MelcoIdLoginActivity.Params(
                                                fragment.viewModel.appAuthParams,
                                                false,
                                                fragment.getString(R.string.restore_from_another_app_device_pairing_title)
                                        )
                                ),
                                REQUEST_CODE_MELCO_ID_LOGIN
                        )
                        // Returning here skips the dialog display at the end, since the login
                        // screen takes over.
                        return
                    }

                    val msg = result.resolveName(fragment.requireContext())
                    ErrorDialog(msg) { _, _ ->
                        fragment.findNavController().popBackStack()
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // For ordinal 0 the dialog is null, and nothing is shown.
            dialog?.show(fragment.parentFragmentManager, "RW010Error")
        }
    }
}
