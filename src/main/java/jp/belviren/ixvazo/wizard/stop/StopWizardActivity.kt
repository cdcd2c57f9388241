/*
 * Hosts the stop wizard's screens and builds the StopViewModel they share. Params are read lazily
 * from the intent and throw when missing. The factory passes the router's address, port and admin
 * credentials into the view model, together with a token store and a RalbeZoRepository over a
 * fresh DeviceInfoCache.
 */
package jp.belviren.ixvazo.wizard.stop

import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.RouterCredential
import app.stop.StopViewModel
import app.webapi.AppAuthParams
import ixvazo.repository.DeviceInfoCache
import ixvazo.repository.RalbeZoRepository
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.AbaraWizardActivity
import jp.belviren.ixvazo.wizard.common.WizardRepositories
import kotlinx.parcelize.Parcelize

/**
 * Stop wizard (SW010…SW030): logs in to the router and takes the cloud service token away from
 * it, which stops its backups. Finishes with RESULT_OK when stopped.
 */
class StopWizardActivity : AbaraWizardActivity() {

    /**
     * Launch parameters, under the extra "EXTRA_PARAMS": the app's tag, mock mode of the web
     * API, the app's unique id, the sign-in client, the known routers' credentials, and the router
     * (admin user and password, LAN address and port, name).
     */
    @Parcelize
    class Params(
        val tag: String,
        val useMockWebApi: Boolean,
        val uniqueId: ByteArray,
        val appAuthParams: AppAuthParams,
        val routerCredentials: Map<String, RouterCredential>,
        val userName: String,
        val password: String,
        val ipAddress: String,
        val port: Int,
        val apName: String,
    ) : Parcelable

    val params: Params by lazy {
        // The same key text as RestoreWizardActivity.EXTRA_PARAMS, written here as a literal.
        intent.getParcelableExtra<Params>("EXTRA_PARAMS") ?: throw IllegalArgumentException()
    }

    val viewModel: StopViewModel by viewModels {
        // The factory ignores modelClass and always builds a StopViewModel, so it serves only this
        // view model. The cast to T is unchecked, which is why the warning is suppressed.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                StopViewModel(
                    application,
                    WizardRepositories.tokenStore(this@StopWizardActivity, params.uniqueId),
                    RalbeZoRepository(params.uniqueId, DeviceInfoCache()),
                    params.ipAddress,
                    params.port,
                    params.userName,
                    params.password,
                ) as T
        }
    }

    override fun setupViews() {
        // Created here, before the first screen, so the screens get this instance.
        viewModel.isSubmitting
    }

    override fun getNavGraphResId(): Int = R.navigation.nav_graph_stop

    override fun getTopLevelDestinations(): Set<Int> = setOf(R.id.SW010Fragment, R.id.SW030Fragment)

    override fun getMenuHiddenDestinations(): Set<Int> = setOf(R.id.layout_sw005, R.id.SW030Fragment)
}
