/*
 * Holds the editable guest-port settings for a screen and turns them into form state, toolbar
 * state and a set of changes to send. One MutableStateFlow of ViewModelState is the single source
 * of truth; it is restored from SavedStateHandle or built from the given GuestportInfo. Two
 * eagerly started derived flows map it to UiState for the form and ToolbarUiState for the save
 * button, and the toolbar path also writes each value it sees back into SavedStateHandle. User
 * input arrives through onEvent, which launches an action coroutine, and navigation goes out
 * through eventChannel. toGuestportInfo reads the current state and returns only the fields that
 * differ from the GuestportInfo the screen started with.
 */
package app.selderix

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.wireless.WifiSecurity.EncryptionMode
import jp.belviren.ralbezo.JNIInterface.GuestportInfo
import jp.belviren.ralbezo.JNIInterface.GuestportInfo.GuestportInfoAvailableTime
import jp.belviren.ralbezo.JNIInterface.GuestportInfo.GuestportInfoEnable
import jp.belviren.ralbezo.JNIInterface.GuestportInfo.GuestportInfoSsidAuthType
import jp.belviren.ralbezo.JNIInterface.GuestportInfo.GuestportInfoSsidEncType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import java.io.Serializable

/**
 * guestportInfo is the baseline the screen opened with, and it is a val, so it stays fixed for the
 * ViewModel's whole life. Every comparison for hasChangedField and for the diff in toGuestportInfo
 * is made against it.
 */
class GuestportSettingsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val guestportInfo: GuestportInfo,
) : ViewModel() {
    /**
     * A ViewModelState saved under the key wins over guestportInfo, so edits survive process
     * recreation. The fallback block runs only when the handle holds no value.
     */
    val state: MutableStateFlow<ViewModelState> = MutableStateFlow(
        savedStateHandle["EXTRAS_KEY_GUESTPORT_SETTINGS_VIEWMODEL_STATE"] ?: run {
            // A null enable is read as DISABLE, so such input starts with the form in its disabled
            // state.
            val guestportInfoEnable = guestportInfo.enable ?: GuestportInfoEnable.DISABLE
            val guestportInfoAvailableTime = guestportInfo.availableTime
            val guestportInfoSsid = guestportInfo.ssid
            val guestportInfoSsidAuthType = guestportInfo.ssidAuthType
            val guestportInfoSsidEncType = guestportInfo.ssidEncType
            // The device's separate auth and enc types are folded into one EncryptionMode.
            // isChangedFrom uses the same call, so an unedited state compares equal.
            val encryptionMode = EncryptionMode.of(
                authType = guestportInfoSsidAuthType,
                encType = guestportInfoSsidEncType,
            )
            val guestportInfoSsidKey = guestportInfo.ssidKey
            ViewModelState(
                enable = guestportInfoEnable,
                availableTime = guestportInfoAvailableTime,
                ssid = guestportInfoSsid,
                encryptionMode = encryptionMode,
                ssidKey = guestportInfoSsidKey,
            )
        }
    )

    /**
     * Maps state to ToolbarUiState with a side effect. Because toolbarState collects this eagerly,
     * every state value the collector receives is also stored in savedStateHandle under the key
     * read at construction.
     */
    private val guestportStateFlow = object : Flow<ToolbarUiState> {
        inner class GuestportStateCollector(
            private val collector: FlowCollector<ToolbarUiState>,
        ) : FlowCollector<ViewModelState> {
            override suspend fun emit(value: ViewModelState) {
                // Storing the value here is what lets the handle keep it, and ViewModelState being
                // Serializable makes that possible.
                savedStateHandle["EXTRAS_KEY_GUESTPORT_SETTINGS_VIEWMODEL_STATE"] = value
                collector.emit(value = value.toToolbarState(currentGuestportInfo = guestportInfo))
            }
        }

        override suspend fun collect(collector: FlowCollector<ToolbarUiState>) {
            // Collecting subscribes to state, which delivers its current value first, so the
            // handle is also written once right at start.
            state.collect(collector = GuestportStateCollector(collector = collector))
        }
    }

    /**
     * The eager start in viewModelScope keeps the save-to-handle collector running from
     * construction until the ViewModel is cleared, even with no screen observing. initialValue is
     * computed synchronously, so reads are correct before that collector has run.
     */
    val toolbarState = guestportStateFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = state.value.toToolbarState(currentGuestportInfo = guestportInfo),
    )

    /**
     * Uses the same pattern as the toolbar flow but has no save side effect; each ViewModelState
     * is mapped through toUiState.
     */
    private val settingsFlow = object : Flow<UiState> {
        inner class SettingsCollector(
            private val collector: FlowCollector<UiState>,
        ) : FlowCollector<ViewModelState> {
            override suspend fun emit(value: ViewModelState) {
                collector.emit(value = value.toUiState())
            }
        }

        override suspend fun collect(collector: FlowCollector<UiState>) {
            state.collect(collector = SettingsCollector(collector = collector))
        }
    }

    /**
     * toGuestportInfo reads uiState.value, so this eager flow is what keeps that value following
     * state.
     */
    val uiState = settingsFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = state.value.toUiState(),
    )

    /**
     * Navigation commands that the screen receives through eventFlow and acts on.
     */
    sealed class SettingsTransition {
        data object TransitionPreviousPage : SettingsTransition() {
            override fun toString(): String {
                return "TransitionPreviousPage"
            }
        }

        data object TransitionAvailableTimeSettings : SettingsTransition() {
            override fun toString(): String {
                return "TransitionAvailableTimeSettings"
            }
        }

        data object TransitionEncryptionModeSettings : SettingsTransition() {
            override fun toString(): String {
                return "TransitionEncryptionModeSettings"
            }
        }

        data object SendSettings : SettingsTransition() {
            override fun toString(): String {
                return "SendSettings"
            }
        }
    }

    /**
     * Each event is received by one collector: the screen on show. A send suspends until a
     * screen takes it.
     */
    val eventChannel = Channel<SettingsTransition>()
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Runs the action of a user [event] (one of the On* classes) in viewModelScope. An event of
     * another type does nothing.
     */
    fun onEvent(event: Any) {
        // The when picks an action class by the event's runtime type. Each action takes this
        // ViewModel and the event, and is itself a suspending block over CoroutineScope.
        val action: (suspend kotlinx.coroutines.CoroutineScope.() -> Unit)? = when (event) {
            is OnClickEnableButton -> EnableButtonClickAction(this, event)
            is OnClickAvailableTimeItem -> AvailableTimeItemClickAction(this, event)
            is OnClickAvailableTimeSection -> AvailableTimeSectionClickAction(this, event)
            is OnClickEncryptionModeItem -> EncryptionModeItemClickAction(this, event)
            is OnClickEncryptionModeSection -> EncryptionModeSectionClickAction(this, event)
            is OnSsidInput -> SsidInputAction(this, event)
            is OnSsidKeyInput -> SsidKeyInputAction(this, event)
            else -> null
        }
        // Each event runs in its own coroutine in viewModelScope, so pending work is cancelled
        // when the ViewModel is cleared.
        if (action != null) {
            viewModelScope.launch(block = action)
        }
    }

    data class OnClickEnableButton(val state: Boolean) {
        override fun toString(): String {
            return "OnClickEnableButton(state=$state)"
        }
    }

    data class OnClickAvailableTimeItem(val time: GuestportInfoAvailableTime) {
        override fun toString(): String {
            return "OnClickAvailableTimeItem(time=$time)"
        }
    }

    data object OnClickAvailableTimeSection {
        override fun toString(): String {
            return "OnClickAvailableTimeSection"
        }
    }

    data class OnClickEncryptionModeItem(val encryptionMode: EncryptionMode) {
        override fun toString(): String {
            return "OnClickEncryptionModeItem(encryptionMode=$encryptionMode)"
        }
    }

    data object OnClickEncryptionModeSection {
        override fun toString(): String {
            return "OnClickEncryptionModeSection"
        }
    }

    data class OnSsidInput(val text: String) {
        override fun toString(): String {
            return "OnSsidInput(text=$text)"
        }
    }

    data class OnSsidKeyInput(val text: String) {
        override fun toString(): String {
            return "OnSsidKeyInput(text=$text)"
        }
    }

    /**
     * isEnableSaveButton says the current edits may be sent. hasChangedField only says they differ
     * from guestportInfo, so it can be true while saving is blocked, for example by an empty ssid.
     */
    data class ToolbarUiState(
        val isEnableSaveButton: Boolean,
        val hasChangedField: Boolean,
    ) : Serializable {
        override fun toString(): String {
            return "GuestportSettingsToolbarUiState(" +
                    "isEnableSaveButton=$isEnableSaveButton, hasChangedField=$hasChangedField)"
        }
    }

    /**
     * Serializable so it can be kept in SavedStateHandle. availableTime may be null, and a null
     * value blocks saving in toToolbarState while the port is enabled.
     */
    data class ViewModelState(
        val enable: GuestportInfoEnable,
        val availableTime: GuestportInfoAvailableTime?,
        val ssid: String,
        val encryptionMode: EncryptionMode,
        val ssidKey: String,
    ) : Serializable {
        /**
         * 変更があったかどうかを確認する
         *
         * @param info 比較対象のGuestportInfo
         * @return 変更があればtrue、変更がなければfalse
         */
        fun isChangedFrom(info: GuestportInfo): Boolean {
            // When the edited state is DISABLE, only enable counts. DISABLE against info ENABLE
            // returns true whatever the other fields hold, and DISABLE against DISABLE returns
            // false even if ssid differs.
            val isChangedEnable = enable != info.enable
            // Disableの場合は他の項目がどうでも比較不要
            if (enable == GuestportInfoEnable.DISABLE) {
                return isChangedEnable
            }

            val isChangedAvailableTime = availableTime != info.availableTime
            val isChangedSsid = ssid != info.ssid
            // The device's auth and enc types go through the same EncryptionMode.of mapping used
            // to build the initial state.
            val isChangedEncryptionMode = run {
                val encryptionMode = EncryptionMode.of(
                    authType = info.ssidAuthType,
                    encType = info.ssidEncType,
                )
                this.encryptionMode != encryptionMode
            }
            val isChangedSsidKey = ssidKey != info.ssidKey

            // For OPEN the key is ignored, so an OPEN state whose ssidKey alone differs from
            // info.ssidKey counts as unchanged.
            return when (encryptionMode) {
                // 暗号化無効の場合はissidKeyは無視
                EncryptionMode.OPEN -> {
                    isChangedEnable || isChangedAvailableTime ||
                            isChangedSsid || isChangedEncryptionMode
                }
                else -> {
                    isChangedEnable || isChangedAvailableTime ||
                            isChangedSsid || isChangedEncryptionMode || isChangedSsidKey
                }
            }
        }

        /**
         * ENABLE picks the form by encryption mode: OPEN gives OpenUiState with no key field, and
         * any other mode, INVALID included, gives EncryptedUiState. DISABLE gives DisableUiState
         * and drops every other field from the UI state.
         */
        fun toUiState(): UiState {
            return when (enable) {
                GuestportInfoEnable.ENABLE -> {
                    when (encryptionMode) {
                        EncryptionMode.OPEN -> UiState.EnabledUiState.OpenUiState(
                            availableTime = availableTime,
                            ssid = ssid,
                            encryptionMode = encryptionMode,
                        )
                        else -> UiState.EnabledUiState.EncryptedUiState(
                            availableTime = availableTime,
                            ssid = ssid,
                            encryptionMode = encryptionMode,
                            ssidKey = ssidKey
                        )
                    }
                }
                GuestportInfoEnable.DISABLE -> {
                    UiState.DisableUiState()
                }
            }
        }

        /**
         * Save is allowed only when the edits are valid and differ from currentGuestportInfo. For
         * ENABLE all of these must hold: ssid is not empty, availableTime is not null, the mode is
         * not INVALID, the state has changed, and, unless the mode is OPEN,
         * encryptionMode.isValidKey accepts ssidKey.
         */
        fun toToolbarState(currentGuestportInfo: GuestportInfo): ToolbarUiState {
            val isEnableSaveButton = when (enable) {
                GuestportInfoEnable.ENABLE -> {
                    val isAvailableSsid = ssid.isNotEmpty()
                    val isAvailableAvailableTime = availableTime != null
                    val isAvailableEncType = encryptionMode != EncryptionMode.INVALID

                    when (encryptionMode) {
                        EncryptionMode.OPEN -> {
                            isAvailableSsid &&
                                    isAvailableAvailableTime &&
                                    isAvailableEncType &&
                                    isChangedFrom(info = currentGuestportInfo)
                        }
                        else -> {
                            // Example: ENABLE with WPA2, an ssid and a time set, but a key that
                            // isValidKey rejects, gives isEnableSaveButton false while
                            // hasChangedField can still be true.
                            val isEncTypeKeyPattern = encryptionMode.isValidKey(
                                key = ssidKey
                            )
                            isAvailableSsid &&
                                    isEncTypeKeyPattern &&
                                    isAvailableAvailableTime &&
                                    isAvailableEncType &&
                                    isChangedFrom(info = currentGuestportInfo)
                        }
                    }
                }
                // Turning the port off needs no field checks, so save follows the change check
                // alone.
                GuestportInfoEnable.DISABLE -> {
                    val isChangedFrom = isChangedFrom(info = currentGuestportInfo)
                    isChangedFrom
                }
            }
            // Computed for every enable value and independent of the validity checks above.
            val isChangedFrom = isChangedFrom(info = currentGuestportInfo)
            return ToolbarUiState(
                isEnableSaveButton = isEnableSaveButton,
                hasChangedField = isChangedFrom,
            )
        }

        override fun toString(): String {
            return "GuestportSettingsViewModelState(" +
                    "enable=$enable, " +
                    "availableTime=$availableTime, " +
                    "ssid=$ssid, " +
                    "encryptionMode=$encryptionMode, " +
                    "ssidKey=$ssidKey)"
        }
    }

    /**
     * What the form renders. isEnabled lets the screen branch without checking the concrete type.
     */
    sealed interface UiState {
        val isEnabled: Boolean

        /**
         * toUiState builds this with the default enable, so isEnabled reads false.
         */
        data class DisableUiState(
            val enable: Boolean = false,
        ) : UiState {
            override val isEnabled: Boolean
                get() = enable

            override fun toString(): String {
                return "DisableUiState(enable=false)"
            }
        }

        /**
         * Fields shared by the two enabled forms. ssid2 exposes each subclass's own ssid property
         * through the interface, and isEnabled is fixed to true.
         */
        sealed interface EnabledUiState : UiState {
            override val isEnabled: Boolean
                get() = true

            /// 利用可能期間
            val availableTime: GuestportInfoAvailableTime?

            /// SSID
            val ssid2: String

            val encryptionMode: EncryptionMode

            /**
             * The form for any mode other than OPEN, and the only UI state that carries ssidKey.
             */
            data class EncryptedUiState(
                val enable: Boolean = true,
                override val availableTime: GuestportInfoAvailableTime?,
                val ssid: String,
                override val encryptionMode: EncryptionMode,
                val ssidKey: String,
            ) : EnabledUiState {
                override val ssid2: String
                    get() = ssid

                override fun toString(): String {
                    return "EncryptedUiState(" +
                            "enable=true, " +
                            "availableTime=$availableTime, " +
                            "ssid=$ssid, " +
                            "encryptionMode=$encryptionMode, " +
                            "ssidKey=$ssidKey)"
                }
            }

            /**
             * The form for OPEN. It has no key field, and toGuestportInfo relies on that to leave
             * the key untouched.
             */
            data class OpenUiState(
                val enable: Boolean = true,
                override val availableTime: GuestportInfoAvailableTime?,
                val ssid: String,
                override val encryptionMode: EncryptionMode,
            ) : EnabledUiState {
                override val ssid2: String
                    get() = ssid

                override fun toString(): String {
                    return "OpenUiState(" +
                            "enable=true, " +
                            "availableTime=$availableTime, " +
                            "ssid=$ssid, " +
                            "encryptionMode=$encryptionMode)"
                }
            }
        }
    }

    /**
     * Builds the full new settings on a deepCopy of guestportInfo, then compares field by field.
     * It returns a fresh GuestportInfo holding only the fields that differ. Example: if only ssid
     * was edited, the result has ssid set and nothing else set by this method.
     */
    fun toGuestportInfo(): GuestportInfo? {
        val state = state.value
        val uiState = uiState.value
        val newGuestportInfo = guestportInfo.deepCopy().apply {
            setEnable(state.enable.toInteger())
            // Branches on the UI state, not on state.enable. With DisableUiState only enable is
            // written, so the other fields keep guestportInfo's values and produce no diff.
            when (uiState) {
                is UiState.DisableUiState -> {}
                is UiState.EnabledUiState -> {
                    // A null availableTime leaves the copied value as it is.
                    state.availableTime?.let { setAvailableTime(it.toInteger()) }
                    this.ssid = state.ssid

                    // Maps the single mode back to the device's auth and enc pair. For example,
                    // WPA_MIX becomes WPAWPA2Personal with TKIP_AES, and WPA2, WPA2_3_MIX and
                    // WPA_3 all pair with AES. INVALID throws IllegalStateException out of this
                    // method; toToolbarState keeps save disabled for INVALID while the port is
                    // enabled.
                    val (authType, encType) = when (state.encryptionMode) {
                        EncryptionMode.INVALID -> {
                            throw IllegalStateException("")
                        }
                        EncryptionMode.OPEN -> {
                            GuestportInfoSsidAuthType.NoAuth to
                                    GuestportInfoSsidEncType.NoEncryption
                        }
                        EncryptionMode.WEP -> {
                            GuestportInfoSsidAuthType.NoAuth to
                                    GuestportInfoSsidEncType.WEP
                        }
                        EncryptionMode.WPA_TKIP -> {
                            GuestportInfoSsidAuthType.WPAPersonal to
                                    GuestportInfoSsidEncType.TKIP
                        }
                        EncryptionMode.WPA_MIX -> {
                            GuestportInfoSsidAuthType.WPAWPA2Personal to
                                    GuestportInfoSsidEncType.TKIP_AES
                        }
                        EncryptionMode.WPA2 -> {
                            GuestportInfoSsidAuthType.WPA2Personal to
                                    GuestportInfoSsidEncType.AES
                        }
                        EncryptionMode.WPA2_3_MIX -> {
                            GuestportInfoSsidAuthType.WPA2WPA3Personal to
                                    GuestportInfoSsidEncType.AES
                        }
                        EncryptionMode.WPA_3 -> {
                            GuestportInfoSsidAuthType.WPA3Personal to
                                    GuestportInfoSsidEncType.AES
                        }
                    }
                    setSsidAuthType(authType.toInteger())
                    setSsidEncType(encType.toInteger())

                    // Only the encrypted form copies the key. For OPEN the copied key keeps
                    // guestportInfo's value, so the key check below finds no difference.
                    when (uiState) {
                        is UiState.EnabledUiState.OpenUiState -> {
                            /* NoOperation */
                        }
                        is UiState.EnabledUiState.EncryptedUiState -> {
                            this.ssidKey = state.ssidKey
                        }
                    }
                }
            }
        }
        // Starts empty. Each branch below sets one field only when the copy differs from
        // guestportInfo, and hasSetNewInfo records whether any did.
        var newDiffGuestportInfo = GuestportInfo()
        var hasSetNewInfo = false

        if (guestportInfo.enable != newGuestportInfo.enable) {
            newDiffGuestportInfo.setEnable(newGuestportInfo.enable.toInteger())
            hasSetNewInfo = true
        }
        if (guestportInfo.availableTime != newGuestportInfo.availableTime) {
            newDiffGuestportInfo.setAvailableTime(newGuestportInfo.availableTime.toInteger())
            hasSetNewInfo = true
        }
        if (guestportInfo.ssid != newGuestportInfo.ssid) {
            newDiffGuestportInfo.ssid = newGuestportInfo.ssid
            hasSetNewInfo = true
        }
        if (guestportInfo.ssidKey != newGuestportInfo.ssidKey) {
            newDiffGuestportInfo.ssidKey = newGuestportInfo.ssidKey
            hasSetNewInfo = true
        }
        if (guestportInfo.ssidAuthType != newGuestportInfo.ssidAuthType) {
            newDiffGuestportInfo.setSsidAuthType(newGuestportInfo.ssidAuthType.toInteger())
            hasSetNewInfo = true
        }
        // Order matters here. This check runs after the ssidKey check, so when the new enc type is
        // NoEncryption the diff's key is overwritten with an empty string, and a key set by the
        // earlier branch does not survive.
        if (guestportInfo.ssidEncType != newGuestportInfo.ssidEncType) {
            newDiffGuestportInfo.setSsidEncType(newGuestportInfo.ssidEncType.toInteger())
            if (newDiffGuestportInfo.ssidEncType == GuestportInfoSsidEncType.NoEncryption) {
                newDiffGuestportInfo.ssidKey = ""
            }
            hasSetNewInfo = true
        }
        if (!hasSetNewInfo) {
            newDiffGuestportInfo = GuestportInfo()
        }

        return newDiffGuestportInfo
    }

    companion object {
        /**
         * Needs a GuestportInfo in the CreationExtras under Key_GuestportInfoKey; without one,
         * requireNotNull throws IllegalArgumentException with the given message. The
         * SavedStateHandle is created from the same extras.
         */
        class Factory : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras
            ): T {
                val savedStateHandle = extras.createSavedStateHandle()
                val guestportInfo: GuestportInfo = requireNotNull<GuestportInfo>(
                    extras.get(key = Key_GuestportInfoKey)
                ) {
                    "could not find GuestportInfo Object"
                }
                // The cast to T is unchecked, and modelClass is not consulted.
                return GuestportSettingsViewModel(
                    savedStateHandle,
                    guestportInfo,
                ) as T
            }
        }

        val FACTORY = Factory()

        /**
         * GuestportInfoKey does not override equals, so extras lookups match by instance. Callers
         * must put the info under Key_GuestportInfoKey itself, not under a new GuestportInfoKey().
         */
        class GuestportInfoKey : CreationExtras.Key<GuestportInfo>

        val Key_GuestportInfoKey = GuestportInfoKey()
    }
}
