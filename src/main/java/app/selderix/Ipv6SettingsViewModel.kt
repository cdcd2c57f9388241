/*
 * Holds the editing state of an IPv6 WAN settings screen and turns it into display state and a
 * settings diff. The state starts from the SavedStateHandle if one was stored, otherwise from the
 * WanIpv6 given to the factory, with a null bridge value read as DISABLE. Each new state is
 * written back to the handle and mapped to a UiState. The tap and switch handlers launch consumers
 * that change the state or emit a NavigationEvent on the shared flow. When saving, getDiffWanIpv62
 * compares that state with the original WanIpv6 and returns only the fields that differ.
 */
package app.selderix

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.common.ViewUtil
import kotlinx.coroutines.flow.asSharedFlow
import java.io.Serializable
import jp.belviren.ralbezo.JNIInterface.WanIpv6
import jp.belviren.ralbezo.JNIInterface.WanIpv6.WanIpv6AllowIpv6bridge
import jp.belviren.ralbezo.JNIInterface.WanIpv6.WanIpv6Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 「IPv6設定」画面のViewModel
 *
 * @property savedStateHandle 画面の状態の保存先
 * @property wanIpv6 現在のWAN側IPv6設定
 */
class Ipv6SettingsViewModel(
    private val savedStateHandle: SavedStateHandle,
    val wanIpv6: WanIpv6,
) : ViewModel() {

    /**
     * 画面の入力状態。[SavedStateHandle]に保存される
     * @param method ipv6の接続方式
     * @param allowIpv6bridge 「IPv6ブリッジ」機能を使うか
     */
    data class Ipv6SettingsViewModelState(
        val method: WanIpv6Method?,
        val allowIpv6bridge: WanIpv6AllowIpv6bridge,
    ) : Serializable {

        /** 今のデータと[currentWanIpv6]のデータとに差があればtrue */
        fun hasChangesFrom(currentWanIpv6: WanIpv6): Boolean {
            // The bridge flag counts only under INTERNETATSTART. For example, with method
            // IPV6NATIVE on both sides and the bridge ENABLE here but DISABLE in the current
            // settings, this returns false.
            return method != currentWanIpv6.method ||
                (
                    method == WanIpv6Method.INTERNETATSTART &&
                        allowIpv6bridge != currentWanIpv6.allowIpv6bridge
                    )
        }

        /**
         * 現在の状態から[UiState]を作る
         */
        fun toUiState(currentWanIpv6: WanIpv6) = when (method) {
            // A null method cannot be matched to a layout, so the screen gets the unknown state,
            // whose defaults keep the save button off.
            null -> UiState.UnknownUiState()
            WanIpv6Method.INTERNETATSTART -> UiState.InternetAtStartUiState(
                isEnableSaveButton = hasChangesFrom(currentWanIpv6),
                method = WanIpv6Method.INTERNETATSTART,
                allowBridge = allowIpv6bridge == WanIpv6AllowIpv6bridge.ENABLE,
            )

            // This `when` is used as a value, so the compiler requires every enum constant to be
            // covered; adding a new method forces a choice of branch here.
            WanIpv6Method.DISABLE,
            WanIpv6Method.NTTFLETSHIKARINEXT,
            WanIpv6Method.IPV6NATIVE,
            WanIpv6Method.NDPROXY,
            WanIpv6Method.IPV6TERMINAL,
            WanIpv6Method.IPV6BRIDGE,
            -> {
                UiState.PlainUiState(
                    isEnableSaveButton = hasChangesFrom(currentWanIpv6),
                    method = method,
                )
            }
        }
    }

    /**
     * 保存済みの状態があれば復元し、なければ現在の設定から作る
     */
    internal val stateFlow = MutableStateFlow<Ipv6SettingsViewModelState>(
        value = savedStateHandle[EXTRAS_KEY_IPV6_SETTINGS_VIEWMODEL_STATE]
            ?: Ipv6SettingsViewModelState(
                method = wanIpv6.method,
                allowIpv6bridge = wanIpv6.allowIpv6bridge ?: WanIpv6AllowIpv6bridge.DISABLE,
            ),
    )

    /**
     * [stateFlow]の変更を[SavedStateHandle]に保存しつつ、[UiState]に変換して配信する
     */
    val uiState: StateFlow<UiState> = stateFlow
        .map {
            // The flow is collected eagerly in viewModelScope, so every state, including the
            // first, is written to the handle, and a recreated ViewModel resumes from the latest
            // input.
            savedStateHandle[EXTRAS_KEY_IPV6_SETTINGS_VIEWMODEL_STATE] = it
            it.toUiState(wanIpv6)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = stateFlow.value.toUiState(wanIpv6),
        )

    /**
     * There is no replay or buffer, so an event emitted while nothing is collecting is dropped,
     * and emit suspends until current collectors take it.
     */
    internal val eventChannel = MutableSharedFlow<NavigationEvent>()

    val eventFlow = eventChannel.asSharedFlow()

    /** The method row was tapped: opens the method list. */
    fun onClickMethodItem(coroutineScope: CoroutineScope = viewModelScope) {
        // Any scope can be passed in; the default ties the launched work to this ViewModel's
        // lifetime.
        coroutineScope.launch { Ipv6ClickMethodItemConsumer(this@Ipv6SettingsViewModel).consume() }
    }

    /** A method was chosen in the method list: stores it and goes back. */
    fun onSelectMethod(method: WanIpv6Method, coroutineScope: CoroutineScope = viewModelScope) {
        coroutineScope.launch { Ipv6SelectMethodConsumer(this@Ipv6SettingsViewModel, OnSelectMethod(method)).consume() }
    }

    /** The IPv6 bridge switch changed. */
    fun onChangeAllowIpv6Bridge(allowIpv6Bridge: Boolean, coroutineScope: CoroutineScope = viewModelScope) {
        // Unlike the other handlers, this calls the extension function directly with the wrapped
        // event.
        coroutineScope.launch { onChangeAllowIpv6BridgeConsumer(OnChangeAllowIpv6Bridge(allowIpv6Bridge)) }
    }

    /** The save menu: asks the screen to send the settings. */
    fun onSaveClicked(coroutineScope: CoroutineScope = viewModelScope) {
        coroutineScope.launch { Ipv6SaveButtonConsumer(this@Ipv6SettingsViewModel).consume() }
    }

    /**
     * 現在の設定から変更のある項目だけを設定した[WanIpv6]を返す
     */
    fun getDiffWanIpv62(): WanIpv6 {
        // Builds a full copy of the original with the edited method applied. The bridge flag is
        // applied only while the screen shows the INTERNETATSTART layout, so a hidden switch value
        // never reaches the diff.
        val uiStateCopy = with(stateFlow.value) {
            ViewUtil.deepCopy(wanIpv6).apply {
                // A null method leaves the copied method as it was.
                this@with.method?.let { setMethod(it.toInteger()) }
                when (uiState.value) {
                    is UiState.InternetAtStartUiState -> setAllowIpv6bridge(this@with.allowIpv6bridge.toInteger())
                    is UiState.PlainUiState,
                    is UiState.UnknownUiState,
                    -> {
                        // UIの表示にかかわらないので変更しない
                    }
                }
            }
        }

        // Starts from an empty WanIpv6 and sets only the fields that differ. For example, going
        // from IPV6NATIVE with DISABLE to INTERNETATSTART with ENABLE sets both fields.
        val diffOnlyWanIpv6 = WanIpv6().run {
            var hasChanged = false
            if (wanIpv6.method != uiStateCopy.method) {
                setMethod(uiStateCopy.method.toInteger())
                hasChanged = true
            }
            if (wanIpv6.allowIpv6bridge != uiStateCopy.allowIpv6bridge) {
                setAllowIpv6bridge(uiStateCopy.allowIpv6bridge.toInteger())
                hasChanged = true
            }
            // Yields null when neither field differs.
            takeIf { hasChanged }
        }
        // This throws NullPointerException when there is no difference, so call it only when
        // hasChangesFrom reports a change.
        return diffOnlyWanIpv6!!
    }

    /**
     * @property key [FACTORY]に[WanIpv6]を渡すためのキー
     * @property FACTORY [CreationExtras]から[Ipv6SettingsViewModel]を作る
     */
    companion object {

        /**
         * The state is Serializable so it can be stored in the handle under this key.
         */
        private const val EXTRAS_KEY_IPV6_SETTINGS_VIEWMODEL_STATE = "EXTRAS_KEY_IPV6_SETTINGS_VIEWMODEL_STATE"

        /**
         * Extras are looked up by this exact object, so the WanIpv6 has to be put into
         * CreationExtras with this same instance.
         */
        val key: CreationExtras.Key<WanIpv6> = object : CreationExtras.Key<WanIpv6> {}

        val FACTORY: ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // modelClass is ignored and this ViewModel is always returned, so the factory must
                // be requested only for this class.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                    // This needs the extras to carry the owner entries that default activity and
                    // fragment extras supply.
                    val savedStateHandle = extras.createSavedStateHandle()
                    // Creation fails at once if the caller did not put a WanIpv6 under key.
                    val wanIpv6 = extras[key] ?: throw IllegalArgumentException("could not find WanIpv6 Object")
                    return Ipv6SettingsViewModel(
                        savedStateHandle = savedStateHandle,
                        wanIpv6 = wanIpv6,
                    ) as T
                }
            }
    }

    /**
     * 画面の状態を表す
     */
    sealed interface UiState {

        /**
         * Only the unknown state leaves this null.
         */
        val method: WanIpv6Method?

        val isEnableSaveButton: Boolean

        data class PlainUiState(
            override val isEnableSaveButton: Boolean,
            override val method: WanIpv6Method,
        ) : UiState

        data class InternetAtStartUiState(
            override val isEnableSaveButton: Boolean,
            override val method: WanIpv6Method,
            val allowBridge: Boolean,
        ) : UiState

        /**
         * All fields have defaults, so it can be built with no arguments when the method is null.
         */
        data class UnknownUiState(
            override val isEnableSaveButton: Boolean = false,
            override val method: WanIpv6Method? = null,
        ) : UiState
    }

    /**
     * 画面遷移などのイベント
     */
    sealed class NavigationEvent {
        data object SendSettings : NavigationEvent()
        data object TransitionMethodSettings : NavigationEvent()
        data object TransitionPreviousPage : NavigationEvent()
    }

    /**
     * Wraps the handler arguments as events passed to the consumers.
     */
    data class OnSelectMethod(val method: WanIpv6Method)
    data class OnChangeAllowIpv6Bridge(val allowIpv6Bridge: Boolean)
}
