/*
 * Runs the sign-in step of a login wizard. On creation it starts authorization, unless the shared
 * view model is loading or already holds user info, and it handles the returned result in
 * onActivityResult. A returned authorization response is exchanged for an access token on the IO
 * dispatcher. The token is stored in the shared ApiHeaders map, and the view model then fetches
 * user info. Based on the agreed terms version, the flow either ends through MelcoIdLoginActivity
 * or navigates to the consent screen. Failures and cancellations end with a Cancel result, often
 * after an error dialog.
 */
package jp.belviren.ixvazo.wizard.melcoid

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.webapi.AppAuthHelper
import app.util.ViewFinder
import app.dialog.ErrorDialog
import app.core.DeviceErrorCode
import app.core.Pair.Copy
import app.core.Pair.Empty
import app.core.Pair.Reversed
import app.core.DeviceErrorCode.ERROR_WEBAPI_CLIENT
import app.core.DeviceErrorCode.ERROR_WEBAPI_INTERNET
import app.core.DeviceErrorCode.ERROR_WEBAPI_NONE
import app.core.DeviceErrorCode.ERROR_WEBAPI_SERVER
import app.core.DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED
import app.core.DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.UserInfo
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity.LoginResult
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity.LoginResult.Cancel
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity.LoginResult.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.auth.AuthorizationLauncher
import app.auth.MelcoIdLoginViewModel
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import app.wizard.ScreenTrackingFragment
import webapi.ApiHeaders

class MI010Fragment : ScreenTrackingFragment() {

    /**
     * activityViewModels shares this instance with the activity and its other fragments, so the
     * user info fetched here is also seen by MI020Fragment.
     */
    val viewModel: MelcoIdLoginViewModel by activityViewModels()

    override fun getScreenName(): String = "MI010"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.melcoid_010, container, false)

    lateinit var authHelper: AppAuthHelper
    lateinit var authService: AuthorizationService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // ApiHeaders must already hold an "x-api-key" entry, or the !! throws a
        // NullPointerException.
        authHelper = AppAuthHelper(
            requireContext(),
            ViewFinder.webapi.baseUrl,
            ApiHeaders.headers["x-api-key"]!!
        )
        authService = AuthorizationService(requireContext())


        // Comparing with false means a null isLoading also skips authorization. A recreated
        // fragment whose view model already has user info does not start the flow again.
        if (viewModel.isLoading.value == false && viewModel.userInfo.value == null) {
            // ユーザー情報が未取得なら認可を開始する。
            GlobalScope.launch(Dispatchers.Main) {
                AuthorizationLauncher.authorize(this@MI010Fragment)
            }
        }
    }

    /**
     * This fragment only works when hosted by MelcoIdLoginActivity, because any other host throws
     * a ClassCastException at this cast.
     */
    fun finishLogin(result: LoginResult, accessToken: String?, userInfo: UserInfo?) {
        (requireActivity() as MelcoIdLoginActivity).finishLogin(result, accessToken, userInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes are only passed to super.
        if (requestCode == AuthorizationLauncher.REQUEST_CODE) {
            // ログイン画面からの復帰
            if (data == null) {
                // With no intent data, no dialog is shown and the login is not finished.
                return
            }

            // AppAuth returns null from each fromIntent when its extra is absent. The response is
            // checked first, so it wins if both are present.
            val resp = AuthorizationResponse.fromIntent(data)
            val ex = AuthorizationException.fromIntent(data)
            if (resp != null) {
                // ログインを行い、profileを取得する
                val uri = Uri.parse(data.dataString)
                // lifecycleScope cancels this work when the fragment is destroyed.
                lifecycleScope.launch(Dispatchers.Main) {
                    val res = withContext(Dispatchers.IO) { authHelper.fetchAccessToken(uri) }
                    when (res) {
                        is Reversed -> {
                            showError(this@MI010Fragment, res.second!!)
                            return@launch
                        }
                        is Empty -> error("想定されていない、実装ミスか設計ミス")
                        is Copy -> {}
                    }

                    // Bearer Token の設定
                    val token = res.first
                    if (token != null) {
                        // ApiHeaders is shared, so later calls, including fetchUserInfo and the
                        // consent request in MI020Fragment, send this token. A null token removes
                        // any earlier Authorization header.
                        ApiHeaders.headers["Authorization"] = token
                    } else {
                        ApiHeaders.headers.remove("Authorization")

                    }

                    // Runs on the Main dispatcher and follows the same Reversed, Empty and Copy
                    // convention as the token fetch.
                    val infoRes = viewModel.fetchUserInfo()
                    when (infoRes) {
                        is Reversed -> {
                            showError(this@MI010Fragment, infoRes.second!!)
                            return@launch
                        }
                        is Empty -> error("想定されていない、実装ミスか設計ミス")
                        is Copy -> {
                            // 利用規約同意状態に遷移
                            when (viewModel.userInfo.value?.tosAgreeVersion) {
                                "1" -> finishLogin(Success, token, infoRes.first)
                                else -> findNavController().navigate(R.id.mi010_to_mi020, null)
                            }
                        }
                    }
                }
            } else if (ex != null) {
                // 認証に失敗した。ダイアログを出す。
                if (ex.type == AuthorizationException.TYPE_GENERAL_ERROR && ex.code == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code) {
                    // 明にキャンセルされたのみ、OKを出さない
                    finishLogin(Cancel, null, null)
                    return
                }
                // resolveName turns the error code into display text using the context.
                val err = ERROR_WEBAPI_UNEXPECTED.resolveName(requireContext())
                ErrorDialog(err) {
                    finishLogin(Cancel, null, null)
                }.show(parentFragmentManager,  ERROR_TAG)
            } else {
                // 想定外：認可の結果も例外も含まれていない
                val err = ERROR_WEBAPI_UNEXPECTED.resolveName(requireContext())
                ErrorDialog(err) {
                    rejectByUser()
                }.show(parentFragmentManager, ERROR_TAG)
            }
        }
    }

    /**
     * Ends the login with Cancel and serves as the dismiss callback of error dialogs.
     */
    private fun rejectByUser() {
        finishLogin(Cancel, null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what AppAuth's AuthorizationService holds. This relies on onCreate having set
        // it.
        authService.dispose()
    }

    companion object {

        /**
         * Shared tag for every error dialog on this screen.
         */
        private const val ERROR_TAG = "MI010Error"

        private fun showError(fragment: MI010Fragment, e: DeviceErrorCode) {
            // ERROR_WEBAPI_NONE and any code outside the five below show nothing and leave the
            // screen as it is.
            if (e == ERROR_WEBAPI_NONE) return

            if (e == ERROR_WEBAPI_UNEXPECTED || e == ERROR_WEBAPI_CLIENT || e == ERROR_WEBAPI_UNAUTHORIZED || e == ERROR_WEBAPI_INTERNET || e == ERROR_WEBAPI_SERVER) {
                val err = e.resolveName(fragment.requireContext())
                ErrorDialog(err) {
                    fragment.rejectByUser()
                }.show(fragment.parentFragmentManager,  ERROR_TAG)
            }
        }
    }
}
