/*
 * Keeps the editable state of an IPv4 WAN settings form, turns it into a per-method screen state,
 * and builds a change set for saving. On creation the state is restored from SavedStateHandle or
 * seeded from the WanIpv4 passed in, which stays the baseline for every comparison. Input events
 * go through onEvent to command objects that update _state. UiStateFlow collects _state, saves
 * each value back to SavedStateHandle and maps it with toUiState, and stateIn keeps uiState
 * current. buildDiffWanIpv4 applies the fields shown for the current method to a copy, compares
 * the copy field by field with wanIpv4, and returns only what changed, or null. One-shot screen
 * effects go out through events.
 */
package app.selderix

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewModelScope
import jp.belviren.ralbezo.JNIInterface.WanIpv4
import jp.belviren.ralbezo.JNIInterface.WanIpv4.WanIpv4Als
import jp.belviren.ralbezo.JNIInterface.WanIpv4.WanIpv4Method
import jp.belviren.ralbezo.JNIInterface.WanIpv4Pppoe
import jp.belviren.ralbezo.JNIInterface.WanIpv4Pppoe.WanIpv4PppoePasswordState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import netutil.CoroutineScopes
import kotlinx.coroutines.flow.asSharedFlow
import java.io.Serializable
import java.net.InetAddress
import java.util.regex.Pattern

/**
 * StateCollector reads both constructor properties through the view model reference it holds.
 * wanIpv4 is the settings object that the initial state, the change checks and buildDiffWanIpv4
 * all compare against.
 */
class SeldeRixViewModel(
    val savedStateHandle: SavedStateHandle,
    val wanIpv4: WanIpv4
) : ViewModel() {
    /**
     * The one mutable copy of the form values; uiState is derived from it and never set directly.
     */
    val _state: MutableStateFlow<SeldeRixViewModelState>
    /**
     * Read-only screen state. It is recomputed from _state on every change and is one UiState
     * subtype per connection method.
     */
    val uiState: StateFlow<UiState>
    /**
     * Created with no replay and no extra buffer. With no subscriber, an emitted effect is
     * dropped; with subscribers, emit suspends until each of them has taken it.
     */
    val eventChannel = MutableSharedFlow<ViewEffect>()
    /**
     * Read-only view of eventChannel for the screen to collect.
     */
    val events = eventChannel.asSharedFlow()

    init {
        // A saved state wins over wanIpv4, so form edits survive the view model being recreated
        // from SavedStateHandle.
        val initialState = savedStateHandle.get<SeldeRixViewModelState>(EXTRAS_KEY_INTERNET_SETTINGS_VIEWMODEL_STATE)
            ?: run {
                // The PPPoE entry to edit is the one whose index equals defaultRoute, else the one
                // with index 0, else a new entry with index 0 named "default". For example, with
                // entries at indices 0 and 2 and defaultRoute 2, entry 2 is picked.
                val pppoe = wanIpv4.pppoeContainer.firstOrNull { it.index == wanIpv4.defaultRoute }
                    ?: wanIpv4.pppoeContainer.firstOrNull { it.index == 0 }
                    ?: WanIpv4Pppoe().apply {
                        index = 0
                        name = "default".toByteArray()
                    }

                // Null fields of wanIpv4 become empty strings, and the subnet mask falls back to
                // 255.255.255.0. Only the password state is read from the entry, so the password
                // text starts empty and is marked unmodified.
                SeldeRixViewModelState(
                    method = wanIpv4.method,
                    als = wanIpv4.als ?: WanIpv4Als.NONE,
                    pppoeIndex = pppoe.index,
                    pppoeName = pppoe.nameString ?: "",
                    pppoeUser = pppoe.userString ?: "",
                    pppoePasswordState = pppoe.passwordState ?: WanIpv4PppoePasswordState.NOT_SET,
                    pppoePasswordModified = false,
                    pppoePassword = "",
                    pppoeService = pppoe.serviceString ?: "",
                    gateAddress = wanIpv4.dsliteAftrString ?: "",
                    ipAddress = wanIpv4.manualIpaddrString ?: "",
                    subnetMask = wanIpv4.subnetMaskString ?: "255.255.255.0",
                    defaultGateway = wanIpv4.extDgwString ?: "",
                    dnsPrimary = wanIpv4.extDnsPriString ?: "",
                    dnsSecondary = wanIpv4.extDnsSecString ?: "",
                )
            }
        _state = MutableStateFlow(initialState)
        // SharingStarted.Eagerly starts collecting at once, so each state change is saved to
        // SavedStateHandle even while no screen collects uiState. The initialValue is computed
        // right away so uiState has a value before the first emission.
        uiState =
            UiStateFlow(_state, this)
                .stateIn(
                    scope = CoroutineScopes.viewModelScope(this),
                    started = SharingStarted.Eagerly,
                    initialValue = initialState.toUiState(wanIpv4),
                )
    }

    /** Applies one input event of the form to the state (see the *Update / *Select classes). */
    suspend fun onEvent(event: Any) {
        // Each branch builds a command object with the view model and the event and invokes it at
        // once. The when has no else branch, so an event of any other type does nothing.
        when (event) {
            is OnChangeAls -> AlsChangeUpdate(this, event)()
            is OnSelectMethod -> MethodSelect(this, event)()
            is OnSelectManualSubnetMask -> ManualSubnetMaskSelect(this, event)()
            is OnInputGateAddress -> GateAddressUpdate(this, event)()
            is OnInputManualIpAddress -> ManualIpAddressUpdate(this, event)()
            is OnInputDefaultGateway -> DefaultGatewayUpdate(this, event)()
            is OnInputDnsPrimary -> DnsPrimaryUpdate(this, event)()
            is OnInputDnsSecondary -> DnsSecondaryUpdate(this, event)()
            is OnInputPppoeUser -> PppoeUserUpdate(this, event)()
            is OnInputPppoePassword -> PppoePasswordUpdate(this, event)()
            is OnInputPppoeService -> PppoeServiceUpdate(this, event)()
            is OnClearPppoePassword -> ClearPppoePassword(this)()
        }
    }

    /** [onEvent] for callers outside a coroutine: runs in viewModelScope. */
    fun onLoopOption(event: Any) {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch { onEvent(event) }
    }

    /**
     * Wraps the method choice as an OnSelectMethod event and sends it through onLoopOption.
     */
    fun onSelectMethod(method: WanIpv4Method) = onLoopOption(OnSelectMethod(method))

    /**
     * Wraps the chosen mask as an OnSelectManualSubnetMask event and sends it through
     * onLoopOption.
     */
    fun onSelectManualSubnetMask(subnetMask: String) = onLoopOption(OnSelectManualSubnetMask(subnetMask))

    /**
     * Suspending, unlike the wrappers above, so the caller must already be in a coroutine.
     */
    suspend fun onClickManualSubnetMaskItem() = ClickManualSubnetMaskItem(this)()

    /** The save menu: checks the form, then asks the screen to send or to show the errors. */
    fun onClickSave() {
        // Launched in viewModelScope so onClickSaveConsumer can suspend.
        viewModelScope.launch { onClickSaveConsumer() }
    }

    /**
     * Returns a WanIpv4 that holds only the fields whose values differ from wanIpv4, or null when
     * none differ.
     */
    fun buildDiffWanIpv4(): WanIpv4? {
        // One snapshot of the form values is used for the whole build.
        val uiStateValue = _state.value
        // All edits go to the result of deepCopy, and the comparison further down reads wanIpv4 as
        // the baseline.
        val newWanIpv4 = wanIpv4.deepCopy()
        // A null method leaves the copied method as it was.
        uiStateValue.method?.also { newWanIpv4.setMethod(it.toInteger()) }
        val uiState = uiState.value
        // The UiState subtype decides which method-specific fields are copied from the form;
        // fields of other methods keep their values.
        when (uiState) {
            is UiState.DsLiteUiState -> {
                newWanIpv4.setDsliteAftr(uiStateValue.gateAddress.toByteArray())
            }
            is UiState.InternetAtStartUiState -> {
                // With NONE the copied als is left alone, so no ALS change can come from this
                // branch.
                if (uiStateValue.als != WanIpv4Als.NONE) {
                    newWanIpv4.setAls(uiStateValue.als.toInteger())
                }
            }
            is UiState.ManualUiState -> {
                // A blank field is written as all-zero bytes only when an address is already
                // stored; if none is stored, the field stays null and yields no diff. Text that
                // getByName cannot parse is swallowed and leaves the copied value unchanged.
                if (uiStateValue.ipAddress.isBlank()) {
                    if (newWanIpv4.manualIpaddr != null) {
                        newWanIpv4.setManualIpaddr(byteArrayOf(0, 0, 0, 0))
                    }
                } else {
                    try {
                        val ipaddress = InetAddress.getByName(uiStateValue.ipAddress)
                        newWanIpv4.setManualIpaddr(ipaddress.address)
                    } catch (_: Exception) {
                    }
                }
                // Same blank and parse rules as the IP address above, applied to the subnet mask.
                if (uiStateValue.subnetMask.isBlank()) {
                    if (newWanIpv4.subnetMask != null) {
                        newWanIpv4.setSubnetMask(byteArrayOf(0, 0, 0, 0))
                    }
                } else {
                    try {
                        val subnetMask = InetAddress.getByName(uiStateValue.subnetMask)
                        newWanIpv4.setSubnetMask(subnetMask.address)
                    } catch (_: Exception) {
                    }
                }
            }
            is UiState.PppoeUiState -> {
                val wanipv4PppoeContainer = newWanIpv4.pppoeContainer
                val wanipv4Pppoe = wanipv4PppoeContainer.firstOrNull { it.index == uiStateValue.pppoeIndex }
                // With no entry at the form's index, a new entry is built from all the form
                // fields, including the password, and handed to setPppoeContainer. The form's
                // index also becomes the new default route.
                if (wanipv4Pppoe == null) {
                    val addedPppoe = WanIpv4Pppoe()
                    addedPppoe.setIndex(uiStateValue.pppoeIndex)
                    addedPppoe.setName(uiStateValue.pppoeName.toByteArray())
                    addedPppoe.setUser(uiStateValue.pppoeUser.toByteArray())
                    addedPppoe.setPassword(uiStateValue.pppoePassword.toByteArray())
                    addedPppoe.setService(uiStateValue.pppoeService.toByteArray())

                    newWanIpv4.setPppoeContainer(addedPppoe)
                    if (wanIpv4.defaultRoute == 0) {
                        // keep the original's default route from matching the new index
                        wanIpv4.setDefaultRoute(-1)
                    }
                    newWanIpv4.setDefaultRoute(uiStateValue.pppoeIndex)
                } else {
                    // Edits the entry that firstOrNull found by its index field.
                    val changedPppoe = wanipv4Pppoe
                    changedPppoe.setUser(uiStateValue.pppoeUser.toByteArray())
                    // The form password starts empty. Writing it when the user has not touched it
                    // would replace a stored password with an empty one, so it is written only
                    // when pppoePasswordModified is set.
                    if (uiStateValue.pppoePasswordModified) {
                        changedPppoe.setPassword(uiStateValue.pppoePassword.toByteArray())
                    }
                    changedPppoe.setService(uiStateValue.pppoeService.toByteArray())
                    // The edited entry is also made the default route, so choosing PPPoE routes
                    // through it.
                    newWanIpv4.setDefaultRoute(uiStateValue.pppoeIndex)
                }
            }
            is UiState.UnknownUiState -> {
                // no-op
            }
            else -> {
                // no-op
            }
        }
        // Only InternetAtStart, DhcpServer and Manual states implement HasDefaultGateway. The
        // blank and parse rules match the manual address fields.
        if (this.uiState.value is UiState.HasDefaultGateway) {
            if (uiStateValue.defaultGateway.isBlank()) {
                if (newWanIpv4.extDgw != null) {
                    newWanIpv4.setExtDgw(byteArrayOf(0, 0, 0, 0))
                }
            } else {
                try {
                    val extDgw = InetAddress.getByName(uiStateValue.defaultGateway)
                    newWanIpv4.setExtDgw(extDgw.address)
                } catch (_: Exception) {
                }
            }
        }
        // Every UiState subtype except IpUnnumbered and Unknown implements HasDnsServers. The
        // primary and secondary servers are handled separately with the same blank and parse
        // rules.
        if (this.uiState.value is UiState.HasDnsServers) {
            if (uiStateValue.dnsPrimary.isBlank()) {
                if (newWanIpv4.extDnsPri != null) {
                    newWanIpv4.setExtDnsPri(byteArrayOf(0, 0, 0, 0))
                }
            } else {
                try {
                    val extDnsPri = InetAddress.getByName(uiStateValue.dnsPrimary)
                    newWanIpv4.setExtDnsPri(extDnsPri.address)
                } catch (_: Exception) {
                }
            }
            if (uiStateValue.dnsSecondary.isBlank()) {
                if (newWanIpv4.extDnsSec != null) {
                    newWanIpv4.setExtDnsSec(byteArrayOf(0, 0, 0, 0))
                }
            } else {
                try {
                    val extDnsSec = InetAddress.getByName(uiStateValue.dnsSecondary)
                    newWanIpv4.setExtDnsSec(extDnsSec.address)
                } catch (_: Exception) {
                }
            }
        }

        // Starts empty and receives only the fields that differ. Most comparisons use the string
        // accessors, so byte arrays are compared by their text form rather than by reference.
        val diffWanIpv4 = WanIpv4()
        // Becomes true as soon as any field or PPPoE entry is copied into diffWanIpv4.
        var isDiff = false
        if (wanIpv4.method != newWanIpv4.method) {
            isDiff = true
            diffWanIpv4.setMethod(newWanIpv4.method.toInteger())
        }
        if (wanIpv4.dsliteAftrString != newWanIpv4.dsliteAftrString) {
            isDiff = true
            diffWanIpv4.setDsliteAftr(newWanIpv4.dsliteAftr)
        }
        if (wanIpv4.manualIpaddrString != newWanIpv4.manualIpaddrString) {
            isDiff = true
            diffWanIpv4.setManualIpaddr(newWanIpv4.manualIpaddr)
        }
        if (wanIpv4.subnetMaskString != newWanIpv4.subnetMaskString) {
            isDiff = true
            diffWanIpv4.setSubnetMask(newWanIpv4.subnetMask)
        }
        // als is compared by value. This only differs when the InternetAtStart branch wrote a
        // non-NONE value into the copy.
        if (wanIpv4.als != newWanIpv4.als) {
            isDiff = true
            diffWanIpv4.setAls(newWanIpv4.als.toInteger())
        }
        if (wanIpv4.extDgwString != newWanIpv4.extDgwString) {
            isDiff = true
            diffWanIpv4.setExtDgw(newWanIpv4.extDgw)
        }
        if (wanIpv4.extDnsPriString != newWanIpv4.extDnsPriString) {
            isDiff = true
            diffWanIpv4.setExtDnsPri(newWanIpv4.extDnsPri)
        }
        if (wanIpv4.extDnsSecString != newWanIpv4.extDnsSecString) {
            isDiff = true
            diffWanIpv4.setExtDnsSec(newWanIpv4.extDnsSec)
        }
        val currentWanipv4PppoeContainer = wanIpv4.pppoeContainer
        // Each entry in the copy is matched to the original entry with the same index. Entries
        // that exist only in the original add nothing to the diff.
        newWanIpv4.pppoeContainer.forEach { newWanipv4Pppoe ->
            val pppoe = currentWanipv4PppoeContainer.stream()
                .filter { currentWanipv4Pppoe ->
                    currentWanipv4Pppoe.index == newWanipv4Pppoe.index
                }
                .findFirst()
                .orElse(null)
            val diffPppoe = WanIpv4Pppoe()
            var isDiffPppoe = false
            // An entry missing from the original is new, so its name, user, password and service
            // all go into the diff.
            if (pppoe == null) {
                isDiffPppoe = true
                diffPppoe.setName(newWanipv4Pppoe.name)
                diffPppoe.setUser(newWanipv4Pppoe.user)
                diffPppoe.setPassword(newWanipv4Pppoe.password)
                diffPppoe.setService(newWanipv4Pppoe.service)
            } else {
                // For an existing entry, only the text fields that differ are copied, so unchanged
                // fields stay unset in diffPppoe.
                if (pppoe.nameString != newWanipv4Pppoe.nameString) {
                    isDiffPppoe = true
                    diffPppoe.setName(newWanipv4Pppoe.name)
                }
                if (pppoe.userString != newWanipv4Pppoe.userString) {
                    isDiffPppoe = true
                    diffPppoe.setUser(newWanipv4Pppoe.user)
                }
                if (pppoe.passwordString != newWanipv4Pppoe.passwordString) {
                    isDiffPppoe = true
                    diffPppoe.setPassword(newWanipv4Pppoe.password)
                }
                if (pppoe.serviceString != newWanipv4Pppoe.serviceString) {
                    isDiffPppoe = true
                    diffPppoe.setService(newWanipv4Pppoe.service)
                }
            }
            // The index is set only on entries that are reported, so the receiver can tell which
            // entry each change belongs to.
            if (isDiffPppoe) {
                isDiff = true
                diffPppoe.setIndex(newWanipv4Pppoe.index)
                diffWanIpv4.setPppoeContainer(diffPppoe)
            }
        }
        // This also reports the new default route set by the PPPoE branch above.
        if (wanIpv4.defaultRoute != newWanIpv4.defaultRoute) {
            isDiff = true
            diffWanIpv4.setDefaultRoute(newWanIpv4.defaultRoute)
        }
        // null tells the caller there is nothing to send.
        if (isDiff) {
            return diffWanIpv4
        }
        return null
    }
    /**
     * A cold Flow adapter: each collect subscribes to state, and every collector gets the mapping
     * and the saving done in StateCollector.
     */
    private class UiStateFlow(
        private val state: MutableStateFlow<SeldeRixViewModelState>,
        private val viewModel: SeldeRixViewModel
    ) : Flow<UiState> {
        override suspend fun collect(collector: FlowCollector<UiState>) {
            state.collect(StateCollector(collector, viewModel))
        }
    }

    private class StateCollector(
        private val downstream: FlowCollector<UiState>,
        private val viewModel: SeldeRixViewModel
    ) : FlowCollector<SeldeRixViewModelState> {
        /**
         * The state is saved before it is mapped, so a restore sees the latest value. Because
         * state is a StateFlow, a fast run of updates can reach here as only the last value.
         */
        override suspend fun emit(value: SeldeRixViewModelState) {
            viewModel.savedStateHandle[EXTRAS_KEY_INTERNET_SETTINGS_VIEWMODEL_STATE] = value
            val uiState = value.toUiState(viewModel.wanIpv4)
            downstream.emit(uiState)
        }
    }

    /**
     * Serializable so that it can be stored in SavedStateHandle. It holds every field of every
     * method at once; toUiState exposes only the ones that fit the method.
     */
    data class SeldeRixViewModelState(
        val method: WanIpv4Method?,
        val als: WanIpv4Als,
        val pppoeIndex: Int,
        val pppoeName: String,
        val pppoeUser: String,
        val pppoePasswordState: WanIpv4PppoePasswordState,
        val pppoePasswordModified: Boolean,
        val pppoePassword: String,
        val pppoeService: String,
        val gateAddress: String,
        val ipAddress: String,
        val subnetMask: String,
        val defaultGateway: String,
        val dnsPrimary: String,
        val dnsSecondary: String
    ) : Serializable {
        /**
         * True when the method changed or any field shown for the current method differs from
         * wanIpv4. Null stored strings count as empty strings in most checks.
         */
        fun isDifferentUiState(wanIpv4: WanIpv4): Boolean {
            var isDiff = false
            if (method != wanIpv4.method) {
                isDiff = true
            }
            // The gateway is compared only for the methods whose UiState has a default gateway
            // field.
            val isDiffGw = when (method) {
                WanIpv4Method.INTERNETATSTART, WanIpv4Method.DHCP, WanIpv4Method.MANUAL -> {
                    defaultGateway != (wanIpv4.extDgwString ?: "")
                }
                else -> {
                    false
                }
            }
            // DNS counts as changed if either the primary or the secondary server differs.
            val isDiffDns = when (method) {
                null, WanIpv4Method.IPUNNUMBERED -> {
                    false
                }
                else -> {
                    !(dnsPrimary == (wanIpv4.extDnsPriString ?: "") && dnsSecondary == (wanIpv4.extDnsSecString ?: ""))
                }
            }
            val isDiffDsliteAftr = when (method) {
                WanIpv4Method.DSLITE -> {
                    // Unlike the other checks, there is no fallback to an empty string here: when
                    // the stored AFTR is null, any gateAddress, including an empty one, counts as
                    // a change.
                    gateAddress != wanIpv4.dsliteAftrString
                }
                else -> {
                    false
                }
            }
            val isDiffManualIpaddr = when (method) {
                WanIpv4Method.MANUAL -> {
                    ipAddress != (wanIpv4.manualIpaddrString ?: "")
                }
                else -> {
                    false
                }
            }
            val isDiffSubnetMask = when (method) {
                WanIpv4Method.MANUAL -> {
                    subnetMask != (wanIpv4.subnetMaskString ?: "")
                }
                else -> {
                    false
                }
            }
            // This only counts when the stored als is non-null and not NONE. For example, a stored
            // NONE never makes ALS a change, whatever the form holds.
            val isDiffAls = when (method) {
                WanIpv4Method.INTERNETATSTART -> {
                    (wanIpv4.als != null && wanIpv4.als != WanIpv4Als.NONE) && als != wanIpv4.als
                }
                else -> {
                    false
                }
            }
            val isDiffPppoe = when (method) {
                WanIpv4Method.PPPOE -> {
                    // The entry is looked up by pppoeIndex. With no match, an entry with empty
                    // user, password and service is used, so any typed text counts as a change.
                    val currentPppoe = (if (wanIpv4.pppoeContainer.isNotEmpty()) {
                        wanIpv4.pppoeContainer.firstOrNull { wanipv4Pppoe ->
                            wanipv4Pppoe.index == pppoeIndex
                        }
                    } else {
                        null
                    }) ?: WanIpv4Pppoe().apply {
                        user = "".toByteArray()
                        password = "".toByteArray()
                        service = "".toByteArray()
                    }

                    val isDiffPppoeUser = pppoeUser != (currentPppoe.userString ?: "")
                    // With NOT_SET, any typed password is a change. With SET, the stored text is
                    // not known here, so only the modified flag counts.
                    val isDiffPppoePassword = when (pppoePasswordState) {
                        WanIpv4PppoePasswordState.NOT_SET ->
                            pppoePassword != ""
                        WanIpv4PppoePasswordState.SET ->
                            pppoePasswordModified

                    }
                    val isDiffPppoeService = pppoeService != (currentPppoe.serviceString ?: "")
                    // Any one of the three PPPoE fields differing makes the form count as changed.
                    isDiffPppoeUser || isDiffPppoePassword || isDiffPppoeService
                }
                else -> {
                    false
                }
            }
            return isDiff ||
                isDiffGw ||
                isDiffDns ||
                isDiffDsliteAftr ||
                isDiffManualIpaddr ||
                isDiffSubnetMask ||
                isDiffAls ||
                isDiffPppoe
        }

        /**
         * Decides, together with isDifferentUiState, whether the save button is enabled.
         */
        fun isFilledAllRequiredValues(): Boolean {
            val isFillDns = !(method != null && method != WanIpv4Method.IPUNNUMBERED && dnsPrimary.isBlank() && !dnsSecondary.isBlank())
            val isFillForEachSettings = when (method) {
                WanIpv4Method.INTERNETATSTART -> {
                    true
                }
                WanIpv4Method.DHCP -> {
                    true
                }
                WanIpv4Method.PPPOE -> {
                    // User must be non-empty, and a password must be typed or still stored.
                    pppoeUser.isNotEmpty() && (pppoePassword.isNotEmpty() ||
                        (pppoePasswordState == WanIpv4PppoePasswordState.SET && !pppoePasswordModified))
                }
                // Only the IP address is required here; the subnet mask is seeded with a default,
                // and the gateway and DNS are optional.
                WanIpv4Method.MANUAL -> {
                    ipAddress.isNotBlank()
                }
                // Always false, so the save button is never enabled for this method.
                WanIpv4Method.IPUNNUMBERED -> {
                    false
                }
                WanIpv4Method.TRANSIX,
                WanIpv4Method.V6PLUS,
                WanIpv4Method.IPV6OPTION,
                WanIpv4Method.OCNVIRTUALCONNECT,
                WanIpv4Method.XPASS,
                WanIpv4Method.V6CONNECT,
                -> {
                    true
                }
                WanIpv4Method.DSLITE -> {
                    true
                }
                // With no method, nothing counts as filled.
                null -> {
                    false
                }
            }
            return isFillDns &&
                isFillForEachSettings
        }

        /**
         * Maps the form to the UiState subtype for its method. Each branch calls
         * isDifferentUiState twice, once for the save button and once for hasChangedField.
         */
        fun toUiState(currentWanIpv4: WanIpv4): UiState {
            return when (method) {
                WanIpv4Method.INTERNETATSTART -> {
                    // hasAls tells the screen whether to show the ALS switch at all; als is true
                    // only for ENABLE.
                    UiState.InternetAtStartUiState(
                        isEnableSaveButton = isFilledAllRequiredValues() && isDifferentUiState(currentWanIpv4),
                        hasChangedField = isDifferentUiState(currentWanIpv4),
                        method = method,
                        hasAls = als != WanIpv4Als.NONE,
                        als = als == WanIpv4Als.ENABLE,
                        defaultGateway = defaultGateway,
                        dnsPrimary = dnsPrimary,
                        dnsSecondary = dnsSecondary
                    )
                }
                WanIpv4Method.DHCP -> {
                    UiState.DhcpServerUiState(
                        isEnableSaveButton = isFilledAllRequiredValues() && isDifferentUiState(currentWanIpv4),
                        hasChangedField = isDifferentUiState(currentWanIpv4),
                        method = method,
                        defaultGateway = defaultGateway,
                        dnsPrimary = dnsPrimary,
                        dnsSecondary = dnsSecondary
                    )
                }
                // hasPassword is true only while a stored password exists and has not been
                // touched, so the screen can show it as set without knowing its text.
                WanIpv4Method.PPPOE -> {
                    UiState.PppoeUiState(
                        isEnableSaveButton = isFilledAllRequiredValues() && isDifferentUiState(currentWanIpv4),
                        hasChangedField = isDifferentUiState(currentWanIpv4),
                        method = method,
                        user = pppoeUser,
                        hasPassword = pppoePasswordState == WanIpv4PppoePasswordState.SET && !pppoePasswordModified,
                        password = pppoePassword,
                        service = pppoeService,
                        dnsPrimary = dnsPrimary,
                        dnsSecondary = dnsSecondary
                    )
                }
                WanIpv4Method.IPUNNUMBERED -> {
                    UiState.IpUnnumberedUiState(
                        isEnableSaveButton = isFilledAllRequiredValues() && isDifferentUiState(currentWanIpv4),
                        hasChangedField = isDifferentUiState(currentWanIpv4),
                        method = method
                    )
                }
                WanIpv4Method.TRANSIX,
                WanIpv4Method.V6PLUS,
                WanIpv4Method.IPV6OPTION,
                WanIpv4Method.OCNVIRTUALCONNECT,
                WanIpv4Method.XPASS,
                WanIpv4Method.V6CONNECT,
                -> {
                    // All six IPoE-style methods share one state that shows only the DNS fields.
                    UiState.IPoEUiState(
                        isEnableSaveButton = isFilledAllRequiredValues() && isDifferentUiState(currentWanIpv4),
                        hasChangedField = isDifferentUiState(currentWanIpv4),
                        method = method,
                        dnsPrimary = dnsPrimary,
                        dnsSecondary = dnsSecondary
                    )
                }

                WanIpv4Method.DSLITE -> {
                    UiState.DsLiteUiState(
                        isEnableSaveButton = isFilledAllRequiredValues() && isDifferentUiState(currentWanIpv4),
                        hasChangedField = isDifferentUiState(currentWanIpv4),
                        method = method,
                        gateAddress = gateAddress,
                        dnsPrimary = dnsPrimary,
                        dnsSecondary = dnsSecondary
                    )
                }
                WanIpv4Method.MANUAL -> {
                    UiState.ManualUiState(
                        isEnableSaveButton = isFilledAllRequiredValues() && isDifferentUiState(currentWanIpv4),
                        hasChangedField = isDifferentUiState(currentWanIpv4),
                        method = method,
                        ipAddress = ipAddress,
                        subnetMask = subnetMask,
                        defaultGateway = defaultGateway,
                        dnsPrimary = dnsPrimary,
                        dnsSecondary = dnsSecondary
                    )
                }
                // A null method gives a state whose defaults keep the save button disabled.
                null -> UiState.UnknownUiState()
            }
        }

        /**
         * An empty companion object.
         */
        companion object
    }

    /**
     * One-shot instructions for the screen, sent through eventChannel instead of uiState so that
     * they are not replayed.
     */
    sealed class ViewEffect {
        data object SendSettings : ViewEffect()
        /**
         * errorList names the fields for the error dialog to point at.
         */
        data class ShowErrorDialog(val errorList: List<InputField>) : ViewEffect()
        data object TransitionMethodSettings : ViewEffect()
        data object TransitionSubnetMaskSettings : ViewEffect()
        data object TransitionPreviousPage : ViewEffect()
    }

    /**
     * Input event types handled by onEvent. Each one carries the raw value from the screen, and
     * the matching command object applies it to _state.
     */
    data class OnChangeAls(val als: Boolean)
    data class OnSelectMethod(val method: WanIpv4Method)
    data class OnSelectManualSubnetMask(val subnetMask: String)
    data class OnInputGateAddress(val gateAddress: String)
    data class OnInputManualIpAddress(val ipAddress: String)
    data class OnInputDefaultGateway(val defaultGateway: String)
    data class OnInputDnsPrimary(val dnsPrimary: String)
    data class OnInputDnsSecondary(val dnsSecondary: String)
    data class OnInputPppoeUser(val user: String)
    data class OnInputPppoePassword(val password: String)
    data class OnInputPppoeService(val service: String)
    /**
     * Carries no value; it is dispatched to ClearPppoePassword.
     */
    data object OnClearPppoePassword

    /**
     * Identifies an address field for error reporting in ShowErrorDialog.
     */
    sealed class InputField {
        data object GateAddress : InputField()
        data object ManualIpAddress : InputField()
        data object SubnetMask : InputField()
        data object DefaultGateWay : InputField()
        data object DnsPrimary : InputField()
        data object DnsSecondary : InputField()
    }

    /**
     * Each subtype carries only what its method's screen shows. The mixin interfaces let code test
     * for gateway or DNS fields without naming each subtype.
     */
    sealed interface UiState {
        val isEnableSaveButton: Boolean
        val method: WanIpv4Method?
        val hasChangedField: Boolean

        /**
         * buildDiffWanIpv4 uses an is check on this interface to decide whether the gateway is
         * written.
         */
        interface HasDefaultGateway {
            val defaultGateway: String
        }

        /**
         * buildDiffWanIpv4 uses an is check on this interface to decide whether the DNS servers
         * are written.
         */
        interface HasDnsServers {
            val dnsPrimary: String
            val dnsSecondary: String
        }

        data class InternetAtStartUiState(
            override val isEnableSaveButton: Boolean,
            override val hasChangedField: Boolean,
            override val method: WanIpv4Method,
            val hasAls: Boolean,
            val als: Boolean,
            override val defaultGateway: String,
            override val dnsPrimary: String,
            override val dnsSecondary: String,
        ) : UiState, HasDefaultGateway, HasDnsServers

        data class DhcpServerUiState(
            override val isEnableSaveButton: Boolean,
            override val hasChangedField: Boolean,
            override val method: WanIpv4Method,
            override val defaultGateway: String,
            override val dnsPrimary: String,
            override val dnsSecondary: String,
        ) : UiState, HasDefaultGateway, HasDnsServers

        data class PppoeUiState(
            override val isEnableSaveButton: Boolean,
            override val hasChangedField: Boolean,
            override val method: WanIpv4Method,
            val user: String,
            val hasPassword: Boolean,
            val password: String,
            val service: String,
            override val dnsPrimary: String,
            override val dnsSecondary: String,
        ) : UiState, HasDnsServers

        data class IPoEUiState(
            override val isEnableSaveButton: Boolean,
            override val hasChangedField: Boolean,
            override val method: WanIpv4Method,
            override val dnsPrimary: String,
            override val dnsSecondary: String,
        ) : UiState, HasDnsServers

        data class IpUnnumberedUiState(
            override val isEnableSaveButton: Boolean,
            override val hasChangedField: Boolean,
            override val method: WanIpv4Method,
        ) : UiState

        data class DsLiteUiState(
            override val isEnableSaveButton: Boolean,
            override val hasChangedField: Boolean,
            override val method: WanIpv4Method,
            val gateAddress: String,
            override val dnsPrimary: String,
            override val dnsSecondary: String,
        ) : UiState, HasDnsServers

        data class ManualUiState(
            override val isEnableSaveButton: Boolean,
            override val hasChangedField: Boolean,
            override val method: WanIpv4Method,
            val ipAddress: String,
            val subnetMask: String,
            override val defaultGateway: String,
            override val dnsPrimary: String,
            override val dnsSecondary: String,
        ) : UiState, HasDefaultGateway, HasDnsServers

        /**
         * All parameters have defaults so that toUiState can build it with no arguments for a null
         * method.
         */
        data class UnknownUiState(
            override val isEnableSaveButton: Boolean = false,
            override val hasChangedField: Boolean = false,
            override val method: WanIpv4Method? = null,
        ) : UiState
    }

    companion object {
        /**
         * The key under which StateCollector saves, and init restores, the form state.
         */
        private const val EXTRAS_KEY_INTERNET_SETTINGS_VIEWMODEL_STATE = "EXTRAS_KEY_INTERNET_SETTINGS_VIEWMODEL_STATE"

        /**
         * Callers must put the WanIpv4 into CreationExtras under this key before asking FACTORY
         * for the view model.
         */
        val WAN_IPV4_KEY = object : CreationExtras.Key<WanIpv4> {}

        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val savedStateHandle = extras.createSavedStateHandle()
                // Without the key, creation fails with IllegalArgumentException instead of
                // starting from empty settings.
                val wanIpv4 = extras[WAN_IPV4_KEY] ?: throw IllegalArgumentException("could not find WanIpv4 Object")
                // The unchecked cast assumes the requested class is SeldeRixViewModel; the factory
                // never checks modelClass.
                return SeldeRixViewModel(savedStateHandle, wanIpv4) as T
            }
        }

        /**
         * Checks dotted-quad syntax first. When canUseSpecialAddress is false, it also rejects by
         * first octet and rejects 0.0.0.0.
         */
        fun isValidIpv4Address(ipv4Address: String, canUseSpecialAddress: Boolean): Boolean {
            val ipv4AddressInt =
                ipv4Address
                    .split(".")
                    .let {
                        val splitAddress = it
                        // True when there are not exactly four parts or any part is blank. For
                        // example, "1.2.3" and "1..3.4" set it.
                        val isEmpty = splitAddress.size != 4 || splitAddress[0].isBlank() || splitAddress[1].isBlank() || splitAddress[2].isBlank() || splitAddress[3].isBlank()
                        val isInvalid = Pattern.compile(
                            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$",
                        ).matcher(ipv4Address).matches()
                        // Valid syntax needs both checks: four non-blank parts and a regex match.
                        !isEmpty && isInvalid
                    }

            if (!ipv4AddressInt) {
                return false
            }
            // With canUseSpecialAddress, the syntax check alone decides.
            if (canUseSpecialAddress) {
                return true
            }
            // The syntax check above has passed, so this yields the first number. The 0 fallback
            // is only for input that would not get this far.
            val firstOctet = ipv4Address.split(".").let {
                val splitAddress = it
                val firstAddress = if (splitAddress.size >= 4) {
                    splitAddress[0].toIntOrNull()
                } else {
                    null
                }
                firstAddress ?: 0
            }
            if (firstOctet < 0 || firstOctet > 223 || firstOctet == 127) {
                return false
            }
            val isSpecialAddress = Pattern.compile("^0\\.0\\.0\\.0$").matcher(ipv4Address).matches()
            return !isSpecialAddress
        }
    }
}
