/*
 * A single button asks the activity-scoped LegacyDeviceViewModel to accept migration, and
 * StateHandler routes the result. Copy chains into fetching user info. Reversed hands its error
 * code to showError, which either shows an ErrorDialog or, for an unauthorized error, starts the
 * login activity with request code 291. onActivityResult consumes that login: on success it stores
 * the token, applies the parsed user info and navigates to LD013. On cancel it finishes the
 * activity. While loading is true, a progress dialog is shown and the button ignores taps.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.core.DeviceErrorCode
import app.core.NameProvider
import app.core.Pair
import app.legacydevice.LegacyDeviceViewModel
import app.legacydevice.SetUserInfoLambda
import app.dialog.ErrorDialog
import app.dialog.ProgressDialogFragment
import app.ui.util.DialogClickListener
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.UserInfo
import jp.belviren.ixvazo.wizard.common.SingleButtonWithNoticeLayout
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.launch
import netutil.NavigationHelper

class LD010Fragment : ScreenTrackingFragment() {
    /**
     * The view model is scoped to the hosting activity, so its tokenStore and loading state are
     * shared with the activity's other fragments.
     */
    val viewModel by activityViewModels<LegacyDeviceViewModel>()
    /**
     * There is one dialog per fragment instance. The isAdded check keeps it from being shown
     * twice, and also keeps a dialog that isn't shown from being dismissed.
     */
    private val progressDialog = ProgressDialogFragment()

    override fun getScreenName(): String = "LD010"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_ld010, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = (view as SingleButtonWithNoticeLayout).viewBinding

        // showNow commits synchronously, so isAdded is already true if another true value arrives,
        // and the dialog is never added twice.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                if (!progressDialog.isAdded) {
                    progressDialog.showNow(childFragmentManager, "ProgressDialog")
                }
            } else {
                if (progressDialog.isAdded) {
                    progressDialog.dismiss()
                }
            }
            binding.button.isClickable = !loading
        }

        binding.button.setOnClickListener {
            // The result is observed with the view lifecycle owner, so it stops being delivered
            // once this view is destroyed.
            viewModel.acceptMigration().observe(viewLifecycleOwner, FunctionObserver(StateHandler(this)))
        }
    }

    /**
     * In Reversed, second must be a non-null NameProvider; otherwise the !! or the cast throws.
     * That error always goes to showError with launchLogin set to true.
     */
    class StateHandler(private val fragment: LD010Fragment) : (Pair<*, *>) -> Unit {
        override fun invoke(result: Pair<*, *>) {
            when (result) {
                is Pair.Copy -> fragment.viewModel.fetchUserInfo().observe(
                    fragment.viewLifecycleOwner, UserInfoHandler(fragment)
                )

                // ログインして欲しいエラー
                is Pair.Reversed -> showError(fragment, result.second!! as NameProvider, launchLogin = true)
                is Pair.Empty -> throw IllegalStateException("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The value 291 is the request code that showError passes to startActivityForResult.
        // Results for any other request code are ignored.
        if (requestCode == 291) {
            when (MelcoIdLoginActivity.LoginResult.fromCode(resultCode)) {
                MelcoIdLoginActivity.LoginResult.Success -> if (data != null) {
                    // Both extras are required, and !! throws if either is missing. fromJson
                    // returns null for a JSON null; in that case the user info step is skipped,
                    // but navigation still happens.
                    val appToken = data.getStringExtra("EXTRA_WEBAPI_APP_TOKEN")!!
                    viewModel.tokenStore.setToken(appToken)
                    val userInfoJson = data.getStringExtra("EXTRA_WEBAPI_USER_INFO")!!
                    val userInfo = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        .adapter(UserInfo::class.java).fromJson(userInfoJson)
                    if (userInfo != null) {
                        // This runs in viewModelScope, and the navigation below does not wait for
                        // it to finish.
                        viewModel.viewModelScope.launch {
                            SetUserInfoLambda(viewModel, userInfo).invoke()
                        }
                    }
                    NavigationHelper.findNavController(this).navigate(R.id.actionToLD013, null)
                }

                MelcoIdLoginActivity.LoginResult.Cancel -> {
                    val activity: Activity = requireActivity()
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }

                else -> {}
            }
        }
    }

    companion object {
        const val defaultValue = 0

        fun showError(
            fragment: LD010Fragment,
            errorCode: NameProvider,
            launchLogin: Boolean = false
        ) {
            // Any NameProvider that is not a DeviceErrorCode throws. For example, UNAUTHORIZED
            // with launchLogin true starts login with request code 291. UNAUTHORIZED with
            // launchLogin false, like CLIENT, INTERNET, SERVER and UNEXPECTED, shows an
            // ErrorDialog tagged LD010Error. NONE shows nothing.
            if (errorCode !is DeviceErrorCode) {
                throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
            }
            when (errorCode) {
                DeviceErrorCode.ERROR_WEBAPI_NONE ->
                    Unit

                DeviceErrorCode.ERROR_WEBAPI_CLIENT, DeviceErrorCode.ERROR_WEBAPI_INTERNET, DeviceErrorCode.ERROR_WEBAPI_SERVER ->
                    ErrorDialog(
                        errorCode.resolveName(fragment.requireContext()),
                        DialogClickListener(fragment, 3)
                    ).show(fragment.parentFragmentManager, "LD010Error")

                DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED ->
                    ErrorDialog(
                        errorCode.resolveName(fragment.requireContext()),
                        DialogClickListener(fragment, 3)
                    ).show(fragment.parentFragmentManager, "LD010Error")

                DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED ->

                    // ログイン画面を出すケース
                    if (launchLogin) {
                        val intent = MelcoIdLoginActivity.createIntent(
                            fragment.requireContext(),
                            MelcoIdLoginActivity.Params(
                                fragment.viewModel.appAuthParams,
                                (fragment.requireActivity() as LegacyDeviceActivity).params.enabled,
                                fragment.getString(R.string.oio_melcoid_login_message_update)
                            )
                        )
                        fragment.startActivityForResult(
                            intent,
                            291
                        )
                    } else {
                        ErrorDialog(
                            errorCode.resolveName(fragment.requireContext()),
                            DialogClickListener(fragment, 3)
                        ).show(fragment.parentFragmentManager, "LD010Error")
                    }
            }
        }
    }
}
