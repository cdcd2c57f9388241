/*
 * Creates two activity-scoped view models from the launch parameters. LegacyDeviceViewModel serves
 * the extraction and upload screens, and RestoreWizardViewModel serves the restore screens reached
 * later. Both share the lazily built web API service and the user-info and data-set repositories,
 * and each builds its own token store on the same preference file. The product name picks how
 * pages are fetched from the device, and the MAC address and run mode are converted to the
 * library's types, with fallbacks.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import android.os.Parcelable
import androidx.activity.viewModels
import app.core.RouterCredential
import app.legacydevice.LegacyDeviceViewModel
import app.legacydevice.LegacyDeviceViewModelFactory
import app.notification.IntentFactory
import app.product.ProductInfo
import app.product.ProductModel
import app.restore.wizard.RestoreWizardViewModel
import app.restore.wizard.RestoreWizardViewModelFactory
import app.util.ViewFinder
import app.webapi.AppAuthParams
import ixvazo.repository.DataSetRepository
import ixvazo.repository.DeviceInfoCache
import ixvazo.repository.DeviceInfoRepository
import ixvazo.repository.RalbeZoRepository
import ixvazo.repository.UserInfoRepository
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.AbaraWizardActivity
import jp.belviren.ixvazo.wizard.common.WizardRepositories
import kotlinx.parcelize.Parcelize
import router.webapi.CookiePageFetcher
import router.webapi.CsrfPageFetcher
import router.webapi.PageFetcher
import router.webapi.SessionPageFetcher
import router.webapi.SimplePageFetcher

/**
 * Legacy-device wizard (LD010…LD041): takes the setting out of an older router through its web
 * UI, turns it into a data set of the cloud account and uploads it; it can go on into the restore
 * wizard's screens to write that setting into a current router.
 */
class LegacyDeviceActivity : AbaraWizardActivity() {

    /**
     * Launch parameters, under the extra "EXTRA_PARAMS": the app's tag, mock mode of the web API
     * ([enabled]), the app's unique id, the sign-in client, the known routers' credentials, the
     * legacy device (product name, LAN MAC address, run mode, web UI URL) and how to post
     * reminders.
     */
    @Parcelize
    class ActivityParams(
        val tag: String,
        val enabled: Boolean,
        val debugMode: Boolean,
        val uniqueId: ByteArray,
        val appAuthParams: AppAuthParams,
        val routerCredentials: Map<String, RouterCredential>,
        val productName: String,
        val macAddress: String,
        val runMode: Byte,
        val url: String,
        val notification: IntentFactory,
    ) : Parcelable

    /**
     * Reading params from an intent without the EXTRA_PARAMS extra throws
     * IllegalArgumentException.
     */
    val params: ActivityParams by lazy {
        intent.getParcelableExtra<ActivityParams>("EXTRA_PARAMS") ?: throw IllegalArgumentException()
    }

    /**
     * One service and one repository of each kind per activity, so both view models work from the
     * same in-memory user info and the same data-set repository.
     */
    private val service by lazy { WizardRepositories.webApiService(params.enabled) }
    private val userInfoRepository by lazy {
        UserInfoRepository(service, WizardRepositories.secureStore(this).prefs)
    }
    private val dataSetRepository by lazy { DataSetRepository(service) }

    /**
     * When MacAddress.toByteArray gives null, six zero bytes are used instead. A run-mode byte
     * that matches no RunMode value becomes Unknown, so bad parameters never make creation fail.
     */
    val viewModel: LegacyDeviceViewModel by viewModels {
        LegacyDeviceViewModelFactory(
            application,
            WizardRepositories.tokenStore(this, params.uniqueId),
            userInfoRepository,
            dataSetRepository,
            params.appAuthParams,
            ProductInfo(applicationContext, params.productName),
            pageFetcher(params.productName),
            params.productName,
            MacAddress(MacAddress.toByteArray(params.macAddress) ?: ByteArray(6)),
            CommonContainer.RunMode.values().firstOrNull { it.value == params.runMode }
                ?: CommonContainer.RunMode.Unknown,
        )
    }

    /** The restore wizard's state, for its screens reached from LD041. */
    val restoreViewModel: RestoreWizardViewModel by viewModels {
        // The same DeviceInfoCache instance is given to both RalbeZoRepository and
        // DeviceInfoRepository, so they work from one cache.
        val cache = DeviceInfoCache()
        RestoreWizardViewModelFactory(
            application,
            RalbeZoRepository(params.uniqueId, cache),
            WizardRepositories.tokenStore(this, params.uniqueId),
            userInfoRepository,
            dataSetRepository,
            DeviceInfoRepository(params.uniqueId, cache),
            params.appAuthParams,
            params.routerCredentials,
            params.notification,
            ViewFinder(),
        )
    }

    /**
     * How the device's web UI gives out its setting file, by product.
     */
    private fun pageFetcher(productName: String): PageFetcher = when (ProductModel.fromName(productName)) {
        // Each product model maps to exactly one fetcher, and only the CSRF-aware one is given the
        // product name.
        ProductModel.BUFFALO, ProductModel.ARCADYAN -> CsrfPageFetcher(productName)
        ProductModel.GEMTEK -> SessionPageFetcher()
        ProductModel.OTHER -> SimplePageFetcher()
        // A product name that ProductModel.fromName does not recognize gives null and falls back
        // to the cookie-based fetcher.
        null -> CookiePageFetcher()
    }

    override fun setupViews() {
        // Both are created here, before the first screen, so the screens get these instances.
        viewModel.loading
        // Only restoreViewModel is requested here; touching isLoading forces the lazy view model
        // to be created.
        restoreViewModel.isLoading
    }

    override fun getNavGraphResId(): Int = R.navigation.nav_graph_legacy_device

    override fun getTopLevelDestinations(): Set<Int> = setOf(R.id.LD010Fragment, R.id.RW060)

    override fun getMenuHiddenDestinations(): Set<Int> = setOf(R.id.RW060)
}
