package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.ap.ui.ApState
import app.database.dao.AccessPoint
import app.pelnonor.doneInternetAtStart
import app.uistate.UiState
import initializer.Initializers.InitializerKey
import java.util.ArrayList
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.Internet
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.WanIpv4
import jp.belviren.ralbezo.JNIInterface.WanIpv4Pppoe
import jp.belviren.stationradar.database.DataBaseAP
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.DeviceRepository
import repository.SettingRepository

/**
 * State of the internet-connection guidance, shared by all its screens through the activity.
 * repository reads and writes the chosen router, apClient finds the routers on the LAN.
 */
class PelnoNorViewModel(
    @JvmField val application: Application,
    @JvmField val savedStateHandle: SavedStateHandle,
    @JvmField val repository: SettingRepository,
    @JvmField val apClient: DeviceRepository,
) : ViewModel() {

    /**
     * Marker key types. The type argument fixes which repository each key stands for.
     */
    class ShowTypeCallback : InitializerKey<SettingRepository>
    class ShowTypeAlternateCallback : InitializerKey<DeviceRepository>

    /**
     * Outcome of one internet-detection poll. The screens route on the ordinal, so the order is
     * fixed: it is the one both readers take at once. An identified method goes on to the method
     * page (1), a timeout to a failure page in both the Identifying and the Connection poll (2),
     * Communicating and Polling count as connected in the Connection poll (5, 7).
     */
    enum class PelnoNorState {
        WifiError,
        IdentifyingOrConnection,
        TimeoutError,
        Error,
        UnknownError,
        Communicating,
        Disable,
        Polling,
    }

    /**
     * What the detection poll waits for: the connection method to be identified, or the
     * connection to come up with the method set.
     */
    enum class Mode {
        Identifying,
        Connection,
    }

    companion object {
        /**
         * How long the detection poll may run before it gives up with TimeoutError.
         */
        @JvmField
        var DEFAULT_TIMEOUT_MS = 180_000L

        @JvmField
        val CALLBACK_KEY: InitializerKey<SettingRepository> = ShowTypeCallback()

        @JvmField
        val ALTERNATE_CALLBACK_KEY: InitializerKey<DeviceRepository> = ShowTypeAlternateCallback()

        /**
         * Needs both repositories in the creation extras, under CALLBACK_KEY and
         * ALTERNATE_CALLBACK_KEY.
         */
        @JvmField
        val FACTORY: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                    ?: throw IllegalArgumentException("could not find Application")
                val repository = extras[CALLBACK_KEY]
                    ?: throw IllegalArgumentException("could not find SettingRepository")
                val apClient = extras[ALTERNATE_CALLBACK_KEY]
                    ?: throw IllegalArgumentException("could not find DeviceRepository")
                return PelnoNorViewModel(
                    application, extras.createSavedStateHandle(), repository, apClient
                ) as T
            }
        }
    }

    /**
     * Routers found on the LAN by the last discovery.
     */
    var stations: List<APInfo> =
        savedStateHandle.get<ArrayList<APInfo>>("SAVE_STATE_FOUND_DEVICE_LIST_KEY") ?: emptyList()

    /**
     * The router the user chose to set up.
     */
    var targetDevice: APInfo? = savedStateHandle.get<APInfo>("SAVE_STATE_TARGET_DEVICE_KEY")

    /**
     * The chosen router with its login and the settings read from it.
     */
    var apState: ApState? = savedStateHandle.get<ApState>("SAVE_STATE_ROUTER_DATA_KEY")

    /**
     * The last internet-detection status read from the router.
     */
    var detectionStatus: InternetDetectionStatus? =
        savedStateHandle.get<InternetDetectionStatus>("SAVE_STATE_INTERNET_DETECTION_STATUS_KEY")

    /**
     * True once the router's settings were read with the entered login.
     */
    var isLoaded: Boolean = savedStateHandle.get<Boolean>("SAVE_STATE_IS_LOADED_KEY") ?: false

    /**
     * True when the login for the chosen router is known to work.
     */
    var connected: Boolean = savedStateHandle.get<Boolean>("SAVE_STATE_IS_CONNECTED_KEY") ?: false

    private val userNameData = savedStateHandle.getLiveData<String?>("SAVE_STATE_HOST_NAME_KEY")
    private val passwordData = savedStateHandle.getLiveData<String?>("SAVE_STATE_PASSWORD_KEY")
    private val ipAddressData = savedStateHandle.getLiveData<String?>("SAVE_STATE_IP_ADDRESS_KEY")
    private val defaultGatewayData =
        savedStateHandle.getLiveData<String?>("SAVE_STATE_DEFAULT_GATEWAY_KEY")

    /**
     * User name and password of the PPPoE account the user enters.
     */
    val pppoeUser: Lazy<MutableLiveData<String?>> =
        lazy { savedStateHandle.getLiveData<String?>("SAVE_STATE_PPPOE_USER_KEY") }
    val pppoePassword: Lazy<MutableLiveData<String?>> =
        lazy { savedStateHandle.getLiveData<String?>("SAVE_STATE_PPPOE_PASSWORD_KEY") }

    /**
     * Set once the internet-at-start setup of the router has been completed.
     */
    val isInitDone = MutableLiveData(false)

    /**
     * Set when the last discovery found at least one router.
     */
    val hasStations = MutableLiveData(stations.isNotEmpty())

    /**
     * Administrator user name entered for the chosen router.
     */
    fun userName(): MutableLiveData<String?> = userNameData

    /**
     * Administrator password entered for the chosen router.
     */
    fun password(): MutableLiveData<String?> = passwordData

    /**
     * Fixed WAN address and default gateway entered with the PPPoE account; empty for none.
     */
    fun ipAddress(): MutableLiveData<String?> = ipAddressData
    fun defaultGateway(): MutableLiveData<String?> = defaultGatewayData

    val database: DataBaseAP
        get() = repository.database

    /**
     * The internet settings of the chosen router as read from it.
     */
    val currentSetting: Internet?
        get() = apState?.internet

    /**
     * Finds the routers on the LAN; returns when the scan has ended and stations holds them.
     */
    suspend fun discoverDeviceList() {
        val done = MutableLiveData(false)
        app.pelnonor.discoverDeviceList(this, done)
        hasStations.postValue(stations.isNotEmpty())
    }

    /**
     * The chosen router with the entered login; a router the app was already logged in to keeps
     * the settings read then.
     */
    private fun targetState(): ApState? {
        val target = targetDevice ?: return null
        val mac = target.getLAN_macAddresstoString()
        val state = apState?.takeIf { it.device?.apInfo?.getLAN_macAddresstoString() == mac }
            ?: (repository.routers[mac] as? ApState)
            ?: ApState(target.getLAN_macAddress()).apply {
                device = AccessPoint().apply {
                    this.mac = mac
                    apInfo = target
                }
            }
        userName().value?.let { state.name = it }
        password().value?.let { state.hostName = it }
        return state
    }

    private fun storeState(state: ApState?) {
        apState = state
        savedStateHandle["SAVE_STATE_ROUTER_DATA_KEY"] = state
    }

    /**
     * Logs in to the chosen router with the entered login and reads its settings. The code of
     * the result is posted once.
     */
    fun resultData(): LiveData<Bufpkt2.ResultCode?> {
        val result = MutableLiveData<Bufpkt2.ResultCode?>()
        val state = targetState()
        if (state == null) {
            result.value = Bufpkt2.ResultCode.BUFPKT2_ERROR_PARAMETER
            return result
        }
        viewModelScope.launch(Dispatchers.IO) {
            val code = repository.loadRouterData(state)
            if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                storeState(state)
                isLoaded = true
                connected = true
                savedStateHandle["SAVE_STATE_IS_LOADED_KEY"] = true
                savedStateHandle["SAVE_STATE_IS_CONNECTED_KEY"] = true
            }
            result.postValue(code)
        }
        return result
    }

    /**
     * Reads the chosen router's settings again, with the login already used.
     */
    fun loadRouterData(): LiveData<Bufpkt2.ResultCode?> {
        val result = MutableLiveData<Bufpkt2.ResultCode?>()
        val state = apState ?: targetState()
        if (state == null) {
            result.value = Bufpkt2.ResultCode.BUFPKT2_ERROR_PARAMETER
            return result
        }
        viewModelScope.launch(Dispatchers.IO) {
            val code = repository.loadRouterData(state)
            storeState(state)
            result.postValue(code)
        }
        return result
    }

    /**
     * Switches the router's internet connection to "internet at start", its own detection and
     * setup of the connection method, and returns the router's answer.
     */
    suspend fun setInternetAtStart(): UiState {
        val state = apState ?: return UiState.UiStateError(Bufpkt2.ResultCode.BUFPKT2_ERROR_PARAMETER)
        val wanIpv4 = state.internet?.getWanIpv4()?.deepCopy() ?: WanIpv4()
        wanIpv4.setMethod(WanIpv4.WanIpv4Method.INTERNETATSTART.toInteger())
        val internet = Internet()
        internet.setWanIpv4(wanIpv4)
        internet.setWanIpv6(state.internet?.getWanIpv6())
        return sendInternet(state, internet)
    }

    private suspend fun sendInternet(state: ApState, internet: Internet): UiState {
        val reply = ReplyAction()
        val code = repository.updateInternet(state, internet, reply)
        storeState(state)
        return if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            UiState.UiStateAction(reply.replyActionStatus, code)
        } else {
            UiState.UiStateError(code, reply.replyActionStatus)
        }
    }

    /**
     * Starts the internet-at-start setup of the chosen router; the router's answer is posted once,
     * after a loading state.
     */
    fun setup(): LiveData<UiState> {
        val result = MutableLiveData<UiState>(UiState.UiStateLoading(0))
        viewModelScope.launch(Dispatchers.IO) {
            result.postValue(setInternetAtStart())
        }
        return result
    }

    /**
     * Sends the entered PPPoE account (with the fixed address and gateway when given) as the
     * router's internet connection, and posts the router's answer to state.
     */
    suspend fun sendPppoeAuthParam(state: MutableLiveData<UiState>) {
        val router = apState
        if (router == null) {
            state.postValue(UiState.UiStateError(Bufpkt2.ResultCode.BUFPKT2_ERROR_PARAMETER))
            return
        }
        val wanIpv4 = router.internet?.getWanIpv4()?.deepCopy() ?: WanIpv4()
        wanIpv4.setMethod(WanIpv4.WanIpv4Method.PPPOE.toInteger())
        wanIpv4.getPppoeContainer().clear()
        val pppoe = WanIpv4Pppoe()
        pppoe.setIndex(0)
        pppoe.setUser(pppoeUser.value.value.orEmpty().toByteArray(Charsets.UTF_8))
        pppoe.setPassword(pppoePassword.value.value.orEmpty().toByteArray(Charsets.UTF_8))
        wanIpv4.setPppoeContainer(pppoe)
        ipAddress().value?.takeIf { it.isNotEmpty() }?.let {
            wanIpv4.setManualIpaddr(toAddressBytes(it))
        }
        defaultGateway().value?.takeIf { it.isNotEmpty() }?.let {
            wanIpv4.setExtDgw(toAddressBytes(it))
        }
        val internet = Internet()
        internet.setWanIpv4(wanIpv4)
        internet.setWanIpv6(router.internet?.getWanIpv6())
        state.postValue(sendInternet(router, internet))
    }

    private fun toAddressBytes(address: String): ByteArray =
        address.split(".").map { it.toInt().toByte() }.toByteArray()

    /**
     * Asks the chosen router to detect its connection method again; the result code is posted
     * once.
     */
    fun resultLiveData(): LiveData<Bufpkt2.ResultCode?> {
        val result = MutableLiveData<Bufpkt2.ResultCode?>()
        val state = apState
        if (state == null) {
            result.value = Bufpkt2.ResultCode.BUFPKT2_ERROR_PARAMETER
            return result
        }
        viewModelScope.launch(Dispatchers.IO) {
            val reply = ReplyAction()
            val code = repository.startDetection(state, reply)
            result.postValue(
                if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS &&
                    reply.replyActionStatus != ReplyAction.ActionStatus.ActionSuccessful &&
                    reply.replyActionStatus != ReplyAction.ActionStatus.ActionSuccessfulInvalidMode
                ) Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE else code
            )
        }
        return result
    }

    /**
     * Polls the router's internet detection until it ends for mode, and posts the status read
     * last with the state it means.
     */
    fun postThemeLiveData(mode: Mode): LiveData<Pair<InternetDetectionStatus?, PelnoNorState>> {
        val status = MutableLiveData<Pair<InternetDetectionStatus?, PelnoNorState>>()
        viewModelScope.launch(block = BlockingOperationCoroutine(status, mode, this))
        return status
    }

    /**
     * The router's own setup page reported that the setup is finished.
     */
    fun done() {
        viewModelScope.launch {
            doneInternetAtStart(this@PelnoNorViewModel)
        }
    }
}
