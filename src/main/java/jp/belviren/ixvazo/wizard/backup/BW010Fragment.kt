/*
 * Runs a backup wizard screen that, on a button tap, checks the login state through the
 * activity-scoped StatusState and either moves on to BW044 or reports an error. A tap shows the
 * progress dialog and observes fetchLoginState. A Copy result then requests the MelcoID state into
 * a fresh LiveData, and a Copy from that navigates on. A Reversed result from either stage goes to
 * showResult, which dismisses the progress dialog and either opens the MelcoID login activity or
 * shows an ErrorDialog. onActivityResult stores the returned token and user info before
 * navigating, or finishes the activity on cancel.
 */
package jp.belviren.ixvazo.wizard.backup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.binding.SingleButtonWithNoticeBinding
import app.core.DeviceErrorCode
import app.core.NameProvider
import app.core.Pair
import app.dialog.ErrorDialog
import app.dialog.ProgressDialogFragment
import app.ui.util.DialogClickListener
import app.ui.util.StatusState
import app.wizard.ScreenName
import app.wizard.ScreenTrackingFragment
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.UserInfo
import jp.belviren.ixvazo.wizard.common.SingleButtonWithNoticeLayout
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity

class BW010Fragment : ScreenTrackingFragment() {

    /**
     * Scoped to the activity, so username, tokens and user info saved here are seen by the other
     * wizard fragments that use StatusState.
     */
    val viewModel: StatusState by activityViewModels()

    /**
     * Handles the combined status check (ViewClickHandler 2): an error goes to showResult with
     * the login allowed, the account's user info moves on to BW044.
     */
    class StateObserver(private val fragment: BW010Fragment) : (Any?) -> Unit {
        override fun invoke(result: Any?) {
            // Reversed carries the error in second and Copy the success value in first; passing
            // true makes an unauthorized error open the login screen instead of a dialog.
            when (result) {
                is Pair.Reversed<*, *> -> showResult(fragment, result.second!! as NameProvider, true)
                is Pair.Copy<*, *> -> {
                    (result.first as? UserInfo)?.let { fragment.viewModel.saveUserInfo(it) }
                    // Dismissed before navigating so the shared progress dialog does not stay over
                    // the next screen.
                    fragment.progressDialog.dismiss()
                    fragment.findNavController().navigate(R.id.action_BW010_to_BW044, null)
                }
                else -> {}
            }
        }
    }

    /**
     * Lets a plain function observe a LiveData.
     */
    class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {
        /**
         * Each value the LiveData emits is forwarded to the wrapped function unchanged.
         */
        override fun onChanged(value: T) {
            function(value)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        private val TAG = BW010Fragment::class.simpleName

        /**
         * Matched in onActivityResult to recognise the result of the MelcoID login launched by
         * showResult.
         */
        private const val REQUEST_CODE_MELCO_ID_LOGIN = 291

        /**
         * Dismisses the progress dialog and builds at most one dialog; for example
         * ERROR_WEBAPI_UNAUTHORIZED with fromFinishState true launches the login activity and
         * shows nothing, while the same code with false shows an ErrorDialog with its resolved
         * name.
         */
        private fun showResult(
            fragment: BW010Fragment,
            resultCode: NameProvider,
            fromFinishState: Boolean
        ) {
            fragment.progressDialog.dismiss()

            val dialog = when (resultCode) {
                is DeviceErrorCode -> {
                    with(resultCode) {
                        when {
                            // No error means no dialog: the progress dialog is gone and the user
                            // stays on this screen.
                            this == DeviceErrorCode.ERROR_WEBAPI_NONE -> {
                                null
                            }
                            this == DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED -> {
                                if (fromFinishState) {
                                    // MelcoID ログイン画面を開く
                                    fragment.startActivityForResult(
                                        MelcoIdLoginActivity.createIntent(
                                            fragment.requireContext(),
                                            MelcoIdLoginActivity.Params(
                                                fragment.viewModel.authParams,
                                                (fragment.requireActivity() as BackupWizardActivity)
                                                    .params.useMockWebApi,
                                                fragment.getString(R.string.title_MelcoIdLogin_BW)
                                            )
                                        ),
                                        REQUEST_CODE_MELCO_ID_LOGIN
                                    )
                                    // No dialog here because the outcome arrives later through
                                    // onActivityResult.
                                    null
                                } else {
                                    ErrorDialog(
                                        resolveName(fragment.requireContext()),
                                        DialogClickListener(fragment, 0)
                                    )
                                }
                            }
                            else -> {
                                val message = resolveName(fragment.requireContext())

                                ErrorDialog(
                                    message,
                                    DialogClickListener(fragment, 0)
                                )
                            }
                        }
                    }
                }
                else -> {
                    // Only DeviceErrorCode is handled; any other NameProvider ends here with an
                    // exception.
                    throw IllegalStateException(
                        "想定されていないエラーコード、実装ミスか設計ミス"
                    )
                }
            }

            // A null dialog, from ERROR_WEBAPI_NONE or the login launch, shows nothing.
            dialog?.show(fragment.parentFragmentManager, "BW010Error")
        }
    }

    /**
     * One instance, created with the fragment, is shown on every tap and dismissed by whichever
     * branch finishes the request.
     */
    val progressDialog = ProgressDialogFragment()

    /**
     * Nullable because the view can be destroyed while the fragment lives; onViewCreated asserts
     * it non-null, so it relies on onCreateView having set it.
     */
    private var binding: SingleButtonWithNoticeBinding? = null

    override fun getScreenName(): String = ScreenName.BW010.name

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the MelcoID login request is handled; any other request code gets just the super
        // call.
        when (requestCode) {
            REQUEST_CODE_MELCO_ID_LOGIN -> {
                when (MelcoIdLoginActivity.LoginResult.fromCode(resultCode)) {
                    MelcoIdLoginActivity.LoginResult.Success -> {
                        data?.let {
                            // Both extras are asserted with !!, so a Success result without the
                            // token or the user info JSON throws; a null data intent skips the
                            // whole block and no navigation happens.
                            val token = it.getStringExtra("EXTRA_WEBAPI_APP_TOKEN")!!
                            viewModel.tokenStore.setToken(token)

                            val json = it.getStringExtra("EXTRA_WEBAPI_USER_INFO")!!
                            // If fromJson returns null the user info is not saved, but the token
                            // is kept and navigation to BW044 still happens.
                            Moshi.Builder()
                                .add(KotlinJsonAdapterFactory())
                                .build()
                                .adapter(UserInfo::class.java)
                                .fromJson(json)?.apply {
                                    viewModel.saveUserInfo(this)
                                }
                            progressDialog.dismiss()
                            findNavController().navigate(R.id.action_BW010_to_BW044, null)
                        }
                    }
                    // Cancelling the login ends the whole wizard activity with RESULT_CANCELED.
                    MelcoIdLoginActivity.LoginResult.Cancel -> {
                        requireActivity().let {
                            it.setResult(Activity.RESULT_CANCELED)
                            it.finish()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_bw010, container, false)

        // The layout root must be a SingleButtonWithNoticeLayout, or this cast throws.
        binding = (view as SingleButtonWithNoticeLayout).viewBinding

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no reference to the destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            button.setOnClickListener {
                // Shown before the request starts; every path below either dismisses it through
                // showResult or dismisses it before navigating.
                progressDialog.show(parentFragmentManager, null)
                // Observed with viewLifecycleOwner so the callback stops when the view is
                // destroyed.
                viewModel.fetchLoginState().observe(viewLifecycleOwner) { pair ->
                    when (pair) {
                        is Pair.Reversed -> {
                            showResult(this@BW010Fragment, pair.second!! as NameProvider, true)
                        }
                        is Pair.Empty -> {
                            // An Empty result from fetchLoginState is treated as impossible and
                            // crashes the screen.
                            throw IllegalStateException("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
                        }
                        is Pair.Copy -> {
                            // MelcoID の状態を取得する
                            val liveData = MutableLiveData<Pair<*, *>>(Pair.Empty<Any, Any>())
                            viewModel.isLoading.value = true
                            viewModel.fetchMelcoIdState(mutableLiveData = liveData)
                            // The LiveData starts as Empty, so this observer first gets Empty,
                            // which its Empty branch ignores while it waits for the real MelcoID
                            // state.
                            liveData.observe(viewLifecycleOwner) { melcoIdState ->
                                when (melcoIdState) {
                                    is Pair.Reversed -> {
                                        // False here, so an unauthorized MelcoID state shows an
                                        // error dialog instead of launching the login screen
                                        // again.
                                        showResult(
                                            this@BW010Fragment,
                                            melcoIdState.second!! as NameProvider,
                                            false
                                        )
                                    }
                                    is Pair.Empty -> {
                                    }
                                    is Pair.Copy -> {
                                        progressDialog.dismiss()
                                        findNavController().navigate(R.id.action_BW010_to_BW044, null)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
