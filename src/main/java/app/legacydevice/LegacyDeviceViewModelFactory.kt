/*
 * Supplies LegacyDeviceViewModel instances to a ViewModelProvider, handing each one the
 * dependencies this factory was constructed with.
 */
package app.legacydevice

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.settings.TokenStore
import ixvazo.repository.DataSetRepository
import ixvazo.repository.UserInfoRepository
import app.webapi.AppAuthParams
import router.webapi.PageFetcher
import app.product.ProductInfo
import session.SessionCache
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.types.MacAddress

class LegacyDeviceViewModelFactory(
    private val application: Application,
    private val appTokenRepository: TokenStore,
    private val settingRepository: UserInfoRepository,
    private val dataSetRepository: DataSetRepository,
    private val appAuthParams: AppAuthParams,
    private val productInfo: ProductInfo,
    private val pageFetcher: PageFetcher,
    private val productName: String,
    private val macAddress: MacAddress,
    private val runMode: CommonContainer.RunMode
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never checked: create always returns a LegacyDeviceViewModel, and the
     * unchecked cast to T only holds when the caller asked for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each create call builds its own SessionCache around the shared pageFetcher, so every
        // view model instance gets a separate cache object.
        return LegacyDeviceViewModel(
            application,
            appTokenRepository,
            settingRepository,
            dataSetRepository,
            appAuthParams,
            productInfo,
            SessionCache(pageFetcher),
            productName,
            macAddress,
            runMode
        ) as T
    }
}
