/*
 * Supplies RestoreWizardViewModel instances to ViewModelProvider, which cannot pass constructor
 * arguments itself. It keeps every dependency the view model needs and hands them over unchanged
 * in create. ViewModelProvider calls create only when its store has no instance for the key, so
 * the owner's screens share one view model.
 */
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
 * deviceInfoRepository.
 */
class RestoreWizardViewModelFactory(
    private val application: Application,
    private val apInfoRepository: RalbeZoRepository,
    private val tokenStore: TokenStore,
    private val userInfoRepository: UserInfoRepository,
    private val dataSetRepository: DataSetRepository,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val appAuthParams: AppAuthParams,
    private val apInfoMap: Map<String, RouterCredential>,
    private val notificationConfig: IntentFactory,
    private val viewUtils: ViewFinder
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not consulted: every call builds a new RestoreWizardViewModel from the same
     * held dependencies and casts it, unchecked, to the requested type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RestoreWizardViewModel(
            application,
            apInfoRepository,
            tokenStore,
            userInfoRepository,
            dataSetRepository,
            deviceInfoRepository,
            appAuthParams,
            apInfoMap,
            notificationConfig,
            viewUtils
        ) as T
    }

}
