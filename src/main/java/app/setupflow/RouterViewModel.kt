/*
 * Keeps the logged-in router and two screen flags, mirroring each into a SavedStateHandle under
 * fixed keys so a recreated instance restores them in its initializers. setLoggedInRouter also
 * registers the router in the repository's routers map by MAC. Instances come from FACTORY, which
 * needs the SecurityRepository supplied in the creation extras under INITIALIZER.
 */
package app.setupflow

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import repository.SecurityRepository
import app.ap.ui.ApState

class RouterViewModel(
    @JvmField val savedState: SavedStateHandle,
    @JvmField val repository: SecurityRepository,
) : ViewModel() {

    @JvmField
    var loggedInRouter: ApState? = savedState.get<ApState>("SAVE_STATE_LOGGED_IN_ROUTER_DATA_KEY")
    @JvmField
    var showingSecurity: Boolean = savedState.get<Boolean>("SAVE_STATE_IS_SHOWING_SECURITY_KEY") ?: false
    @JvmField
    var showingBandwidth: Boolean = savedState.get<Boolean>("SAVE_STATE_IS_SHOWING_BW_KEY") ?: false

    /**
     * Each call writes the field, then saved state, then the repository; a second router with the
     * same MAC replaces the first in the map.
     */
    fun setLoggedInRouter(data: ApState) {
        this.loggedInRouter = data
        savedState.set("SAVE_STATE_LOGGED_IN_ROUTER_DATA_KEY", data)
        val mac = data.device.mac
        repository.routers.put(mac, data)
    }
    fun setShowingSecurity(value: Boolean) {
        this.showingSecurity = value
        savedState.set("SAVE_STATE_IS_SHOWING_SECURITY_KEY", value)
    }

    companion object {
        /**
         * The key class does not override equals, so lookups must use this single instance; a
         * fresh RouterViewModelInitializerKey() would not match.
         */
        @JvmField
        val INITIALIZER: CreationExtras.Key<SecurityRepository> =
            RouterViewModelInitializerKey()

        @JvmField
        val FACTORY: ViewModelProvider.Factory =
            RouterViewModelFactory()
    }

    // Key under which the SecurityRepository is passed in the creation extras.
    class RouterViewModelInitializerKey : CreationExtras.Key<SecurityRepository>
    class RouterViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(
            modelClass: Class<T>,
            extras: CreationExtras
        ): T {
            // A missing repository throws IllegalArgumentException. The unchecked cast assumes the
            // request is for RouterViewModel.
            return RouterViewModel(extras.createSavedStateHandle(), extras[INITIALIZER] ?: throw IllegalArgumentException("could not find SecurityRepository")) as T
        }
    }
}
