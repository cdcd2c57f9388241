/*
 * Holds the SSID and key being edited for the first entry of a Wlinfo list, which arrives through
 * creation extras. The editable state lives in a MutableStateFlow that starts from the
 * SavedStateHandle if a saved copy exists and otherwise from that first entry. The input consumers
 * change it with getAndUpdate. An eagerly started collector writes every value back to the
 * SavedStateHandle and maps it to an open or encrypted UI state. Saving emits SendSettings on
 * events, and buildUpdatedWlinfo turns the current UI state into a Wlinfo holding only what
 * changed.
 */
package app.selderix

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.wireless.WifiSecurity
import app.common.ViewUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import jp.belviren.ralbezo.JNIInterface.Wlinfo

class SsidSettingsViewModel(
    private val savedStateHandle: SavedStateHandle,
    val wlinfoList: List<Wlinfo>
) :
    ViewModel() {

    /**
     * Key under which the creator must put the Wlinfo list into CreationExtras; the factory reads
     * it back through WLINFO_KEY.
     */
    object WlinfoListKey : CreationExtras.Key<List<Wlinfo>>

    data class SsidSettingsViewModelState(
        val ssid: String,
        val ssidKey: String,
        val encryptionMode: WifiSecurity.EncryptionMode,
    ) : java.io.Serializable {
        /**
         * In open mode a key difference does not count, so if only ssidKey differs, this returns
         * false.
         */
        fun isChangedFrom(wlinfo: Wlinfo): Boolean {
            return when (encryptionMode) {
                WifiSecurity.EncryptionMode.OPEN -> ssid != wlinfo.ssid
                else -> ssid != wlinfo.ssid || ssidKey != wlinfo.ssidKey
            }
        }

        /**
         * An empty SSID is invalid in every mode, and in other modes the key must also pass the
         * mode's isValidKey.
         */
        fun isValid(): Boolean {
            return when (encryptionMode) {
                WifiSecurity.EncryptionMode.OPEN -> ssid.isNotEmpty()
                else -> ssid.isNotEmpty() && encryptionMode.isValidKey(ssidKey)
            }
        }

        fun toUiState(currentWlinfoList: List<Wlinfo>): SsidSettingsUiState {
            // Only the first entry is compared, so the list must not be empty.
            val wlinfo = currentWlinfoList[0]
            // Saving needs both conditions: clearing the SSID is a change but not valid, so the
            // button stays disabled.
            val isEnableSaveButton = isValid() && isChangedFrom(wlinfo)
            return when (this.encryptionMode) {
                WifiSecurity.EncryptionMode.OPEN -> SsidSettingsUiState.OpenUiState(
                    isEnableSaveButton = isEnableSaveButton,
                    hasChangedField = isChangedFrom(wlinfo),
                    ssid = this.ssid
                )
                else -> SsidSettingsUiState.EncryptedUiState(
                    isEnableSaveButton = isEnableSaveButton,
                    hasChangedField = isChangedFrom(wlinfo),
                    ssid = this.ssid,
                    ssidKey = this.ssidKey,
                )
            }
        }
    }

    sealed interface SsidSettingsUiState {
        val isEnableSaveButton: Boolean
        val ssid: String
        val hasChangedField: Boolean

        data class EncryptedUiState(
            override val isEnableSaveButton: Boolean,
            override val hasChangedField: Boolean,
            override val ssid: String,
            val ssidKey: String
        ) : SsidSettingsUiState

        data class OpenUiState(
            override val isEnableSaveButton: Boolean,
            override val hasChangedField: Boolean,
            override val ssid: String
        ) : SsidSettingsUiState
    }


    val state = MutableStateFlow(
        savedStateHandle.get<SsidSettingsViewModelState>(EXTRAS_KEY_SSID_SETTINGS_VIEWMODEL_STATE)
            ?: let {
                val wlinfo = wlinfoList[0]
                SsidSettingsViewModelState(
                    ssid = wlinfo.ssid,
                    ssidKey = wlinfo.ssidKey,
                    encryptionMode = WifiSecurity.EncryptionMode.fromWlinfo(
                        wlinfo.ssidAuthType,
                        wlinfo.ssidEncType
                    )
                )
            }
    )

    // Saves every new state to the SavedStateHandle and maps it to a UI state.
    private class SsidUiStateFlow(
        private val state: MutableStateFlow<SsidSettingsViewModelState>,
        private val viewModel: SsidSettingsViewModel
    ) : Flow<SsidSettingsUiState> {

        // Each collector gets its own pass over state; stateIn below is the only collector in this
        // file.
        override suspend fun collect(collector: FlowCollector<SsidSettingsUiState>) {
            state.collect(SsidUiStateCollector(collector, viewModel))
        }

        private class SsidUiStateCollector(
            private val collector: FlowCollector<SsidSettingsUiState>,
            private val viewModel: SsidSettingsViewModel
        ) : FlowCollector<SsidSettingsViewModelState> {
            override suspend fun emit(value: SsidSettingsViewModelState) {
                // The state is persisted here rather than in the consumers, so every update is
                // saved when the eager collector sees it; StateFlow conflation means skipped
                // intermediate values are not saved.
                viewModel.savedStateHandle[EXTRAS_KEY_SSID_SETTINGS_VIEWMODEL_STATE] = value
                val uiState = value.toUiState(viewModel.wlinfoList)
                collector.emit(uiState)
            }
        }
    }

    val uiState: StateFlow<SsidSettingsUiState>

    init {
        val uiStateFlow = SsidUiStateFlow(state, this)
        // initialValue is computed synchronously, so uiState.value is usable at once; Eagerly
        // keeps the collector, and with it the saved-state writes, running for the whole life of
        // viewModelScope even without UI subscribers.
        uiState = uiStateFlow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = state.value.toUiState(wlinfoList)
        )
    }

    data class OnSsidInput(val text: String)

    data class OnSsidKeyInput(val text: String)

    // Returns a Wlinfo holding only the changed fields, or an empty one if nothing changed.
    fun buildUpdatedWlinfo(): Wlinfo {
        /**
         * The UI state's type decides whether the key is taken: OpenUiState has no ssidKey.
         */
        val uiState = uiState.value
        val currentWlinfo = wlinfoList[0]
        /**
         * Edits go to the deep copy, and currentWlinfo stays the baseline for the comparisons
         * below.
         */
        val newWlinfo = ViewUtil.deepCopy(currentWlinfo)
        newWlinfo.ssid = uiState.ssid
        newWlinfo.ssidlen = uiState.ssid.length
        if (uiState is SsidSettingsUiState.EncryptedUiState) {
            newWlinfo.ssidKey = uiState.ssidKey
        }
        /**
         * Only fields that differ are written into this fresh object; for example, an SSID change
         * from "home" to "home2" sets ssid "home2" and ssidlen 5.
         */
        val updatedWlinfo = Wlinfo()
        var changed = false;
        if (currentWlinfo.ssid != newWlinfo.ssid) {
            changed = true
            updatedWlinfo.ssid = newWlinfo.ssid
            updatedWlinfo.ssidlen = newWlinfo.ssidlen
        }
        if (currentWlinfo.ssidKey != newWlinfo.ssidKey) {
            changed = true
            updatedWlinfo.ssidKey = newWlinfo.ssidKey
        }
        /**
         * bssid and mldMacaddr are attached only when at least one field changed.
         */
        if (changed) {
            updatedWlinfo.bssid = newWlinfo.bssid
            updatedWlinfo.mldMacaddr = newWlinfo.mldMacaddr
        }
        /**
         * When changed is false, updatedWlinfo was never written to, so both branches give a
         * default Wlinfo.
         */
        return if (!changed) Wlinfo() else updatedWlinfo
    }

    sealed class SsidSettingsEvent {
        data object SendSettings : SsidSettingsEvent()
    }

    /**
     * With no replay or buffer, emit waits for current subscribers, and an event emitted while
     * nothing collects eventFlow is dropped.
     */
    val events = MutableSharedFlow<SsidSettingsEvent>()
    val eventFlow = events.asSharedFlow()

    /**
     * The user confirmed the save: the screen is asked, through events, to send the settings.
     */
    fun onSaveSetting() {
        // The consumer is itself the launch block, so this returns at once and the emit runs in
        // viewModelScope.
        viewModelScope.launch(block = SsidSaveButtonConsumer(this@SsidSettingsViewModel))
    }

    companion object {
        const val EXTRAS_KEY_SSID_SETTINGS_VIEWMODEL_STATE = "EXTRAS_KEY_SSID_SETTINGS_VIEWMODEL_STATE"
        val WLINFO_KEY = WlinfoListKey

        val FACTORY = SsidSettingsViewModelFactory()
    }

    class SsidSettingsViewModelFactory() : ViewModelProvider.Factory {
        /**
         * modelClass is not checked and the result is cast to T, so this factory may only be asked
         * for SsidSettingsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val savedStateHandle = extras.createSavedStateHandle()
            // Missing extras fail here; an empty list passes this check but fails when the view
            // model reads the first entry.
            val wlinfoList = extras[WLINFO_KEY] ?: throw IllegalArgumentException("could not find Wlinfo Object")
            return SsidSettingsViewModel(
                savedStateHandle = savedStateHandle,
                wlinfoList = wlinfoList,
            ) as T
        }
    }
}
