package app.restore.wizard

import android.app.Application
import ixvazo.repository.DataSetRepository
import ixvazo.repository.DeviceInfoRepository
import ixvazo.repository.RalbeZoRepository
import ixvazo.repository.UserInfoRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.RouterCredential
import app.notification.IntentFactory
import app.settings.TokenStore
import app.util.ViewFinder
import app.webapi.AppAuthParams

/**
 * Arguments are forwarded by position, so this order must match RestoreWizardViewModel's
 * constructor. The RalbeZoRepository becomes apInfoRepository and the DeviceInfoRepository becomes
 * apInfoRepositoryAlt.
 */
class RestoreWizardViewModelFactory(
    private val application: Application,
    private val settingRepository: RalbeZoRepository,
    private val tokenStore: TokenStore,
    private val settingsRepository: UserInfoRepository,
    private val dataSetRepository: DataSetRepository,
    private val apInfoRepository: DeviceInfoRepository,
    private val appAuthParams: AppAuthParams,
    private val apInfoMap: Map<String, RouterCredential>,
    private val notificationConfig: IntentFactory,
    private val viewUtils: ViewFinder
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored and a RestoreWizardViewModel is always built. The unchecked cast only
     * holds when T is that class or one of its supertypes.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RestoreWizardViewModel(
            application,
            settingRepository,
            tokenStore,
            settingsRepository,
            dataSetRepository,
            apInfoRepository,
            appAuthParams,
            apInfoMap,
            notificationConfig,
            viewUtils
        ) as T
    }

}
