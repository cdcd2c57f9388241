/*
 * Builds one StatusState for the whole backup wizard from the launch Params and shares it with
 * every screen through activityViewModels. The factory wires together the mock or real web API
 * behind the user-info repository, the token store and router repository built with uniqueId, and
 * the router's address, port and admin login. The nav graph and the top-level and menu-hidden sets
 * tell the base activity how each screen is framed.
 */
package jp.belviren.ixvazo.wizard.backup

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.RouterCredential
import app.ui.util.StatusState
import app.webapi.AppAuthParams
import ixvazo.repository.DeviceInfoCache
import ixvazo.repository.RalbeZoRepository
import ixvazo.repository.UserInfoRepository
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.AbaraWizardActivity
import jp.belviren.ixvazo.wizard.common.WizardRepositories
import kotlinx.parcelize.Parcelize

/**
 * Backup wizard (BW010…BW081): signs in to the cloud account, logs in to the router and hands it
 * the token with which it backs its settings up to the account. Finishes with RESULT_OK when
 * the backup is set up.
 */
class BackupWizardActivity : AbaraWizardActivity() {

    /**
     * Launch parameters: the app's tag, mock mode of the web API, the app's unique id (the
     * router client id), the sign-in client, the known routers' credentials, and the router to
     * back up (admin user and password, LAN address and port, name).
     */
    @Parcelize
    class Params(
        val tag: String,
        val useMockWebApi: Boolean,
        val debugMode: Boolean,
        val uniqueId: ByteArray,
        val appAuthParams: AppAuthParams,
        val routerCredentials: Map<String, RouterCredential>,
        val userName: String,
        val password: String,
        val ipAddress: String,
        val port: Int,
        val apName: String,
    ) : Parcelable

    /**
     * Callers build the start intent here, and params reads it back from the same EXTRA_PARAMS
     * key.
     */
    object Launcher {
        @JvmStatic
        fun createIntent(context: Context, params: Params): Intent =
            Intent(context, BackupWizardActivity::class.java).putExtra(EXTRA_PARAMS, params)
    }

    companion object {
        const val defaultFlags = 0
        const val EXTRA_PARAMS = "EXTRA_PARAMS"
    }

    /**
     * Read on first use; an intent without the extra throws IllegalArgumentException instead of
     * running with missing parameters.
     */
    val params: Params by lazy {
        intent.getParcelableExtra<Params>(EXTRA_PARAMS) ?: throw IllegalArgumentException()
    }

    /**
     * The factory runs only the first time the view model is requested, and the resulting instance
     * survives configuration changes, so the repositories are built once per wizard run.
     */
    val viewModel: StatusState by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val service = WizardRepositories.webApiService(params.useMockWebApi)
                // Each StatusState gets its own new DeviceInfoCache, and its user-info repository
                // uses the same preference file as the token store.
                return StatusState(
                    application,
                    params.appAuthParams,
                    WizardRepositories.tokenStore(this@BackupWizardActivity, params.uniqueId),
                    UserInfoRepository(service, WizardRepositories.secureStore(this@BackupWizardActivity).prefs),
                    RalbeZoRepository(params.uniqueId, DeviceInfoCache()),
                    params.ipAddress,
                    params.port,
                    params.userName,
                    params.password,
                ) as T
            }
        }
    }

    override fun setupViews() {
        // Created here, before the first screen, so the screens get this instance.
        viewModel.isLoading
    }

    override fun getNavGraphResId(): Int = R.navigation.nav_graph_backup

    /**
     * The start screen and the two screens after the backup is set up are the top-level
     * destinations.
     */
    override fun getTopLevelDestinations(): Set<Int> =
        setOf(R.id.BW010Fragment, R.id.BW080Fragment, R.id.BW081Fragment)

    /**
     * The menu stays hidden from the token hand-off at BW070 to the end of the wizard.
     */
    override fun getMenuHiddenDestinations(): Set<Int> =
        setOf(R.id.BW070Fragment, R.id.BW080Fragment, R.id.BW081Fragment)
}
