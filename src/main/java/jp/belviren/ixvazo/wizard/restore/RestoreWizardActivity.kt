/*
 * Hosts the restore wizard's screens and builds the one RestoreWizardViewModel they share. The
 * launch Params are read from the intent on first use. The factory turns them into repositories
 * over one web API service. RalbeZoRepository and DeviceInfoRepository get the same
 * DeviceInfoCache, so device data one of them stores is visible to the other. The overrides give
 * the base activity its navigation graph and destination sets.
 */
package jp.belviren.ixvazo.wizard.restore

import android.os.Parcelable
import androidx.activity.viewModels
import app.core.RouterCredential
import app.notification.IntentFactory
import app.restore.wizard.RestoreWizardViewModel
import app.restore.wizard.RestoreWizardViewModelFactory
import app.util.ViewFinder
import app.webapi.AppAuthParams
import app.wizard.AppReviewParams
import ixvazo.repository.DataSetRepository
import ixvazo.repository.DeviceInfoCache
import ixvazo.repository.DeviceInfoRepository
import ixvazo.repository.RalbeZoRepository
import ixvazo.repository.UserInfoRepository
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.AbaraWizardActivity
import jp.belviren.ixvazo.wizard.common.WizardRepositories
import kotlinx.parcelize.Parcelize

/**
 * Restore wizard (RW010…RW190): signs in to the cloud account, picks a backed-up data set and a
 * router on the LAN, logs in to that router and writes the data set into it.
 */
class RestoreWizardActivity : AbaraWizardActivity() {

    /**
     * Launch parameters, under the extra "EXTRA_PARAMS": the app's tag, mock mode of the web
     * API, the app's unique id (the router client id), the sign-in client, the known routers'
     * credentials by MAC address, how to post the reminders scheduled at the end, and the store
     * review prompt.
     */
    @Parcelize
    class Params(
        val tag: String,
        val useMockWebApi: Boolean,
        val debugMode: Boolean,
        val uniqueId: ByteArray,
        val appAuthParams: AppAuthParams,
        val routerCredentials: Map<String, RouterCredential>,
        val notification: IntentFactory,
        val appReview: AppReviewParams,
    ) : Parcelable

    companion object {
        const val DEFAULT_CODE = 0
        const val EXTRA_PARAMS = "EXTRA_PARAMS"
    }

    val params: Params by lazy {
        // A missing extra throws IllegalArgumentException with no message, on the first access
        // rather than at launch.
        intent.getParcelableExtra<Params>(EXTRA_PARAMS) ?: throw IllegalArgumentException()
    }

    /**
     * The factory lambda runs only when the view model is first created for this activity. A
     * recreated activity gets the existing instance and does not rebuild the repositories.
     */
    val viewModel: RestoreWizardViewModel by viewModels {
        val service = WizardRepositories.webApiService(params.useMockWebApi)
        // A single cache is passed to both repositories below that take one.
        val cache = DeviceInfoCache()
        RestoreWizardViewModelFactory(
            application,
            RalbeZoRepository(params.uniqueId, cache),
            WizardRepositories.tokenStore(this, params.uniqueId),
            UserInfoRepository(service, WizardRepositories.secureStore(this).prefs),
            DataSetRepository(service),
            DeviceInfoRepository(params.uniqueId, cache),
            params.appAuthParams,
            params.routerCredentials,
            params.notification,
            ViewFinder(),
        )
    }

    override fun setupViews() {
        // Created here, before the first screen, so the screens get this instance.
        viewModel.showAppReviewFunc = params.appReview.appReviewFunc
    }

    override fun getNavGraphResId(): Int = R.navigation.nav_graph_restore

    override fun getTopLevelDestinations(): Set<Int> = setOf(R.id.RW010Fragment, R.id.layout_rw005)

    override fun getMenuHiddenDestinations(): Set<Int> = setOf(R.id.RW190, R.id.layout_rw005)
}
