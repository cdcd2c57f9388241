/*
 * Runs the main UI as fragments swapped in one container. showScreen and switchTo either pop back
 * to a screen still on the back stack or build one with createFragment and push it, and goBack and
 * the back-stack listener keep currentScreen and currentFragment in step after pops. A scan flows
 * from the scan task through scanCallback into storeScanResults, which writes AP records and
 * ApState entries, and finishScanIfIdle winds it down once no poll thread or counted task remains.
 * sendSettings and reloadApData run AP requests off the main thread and report through
 * ActivityCallback.deliverResult.
 */
package jp.belviren.stationradar

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ap.ui.ApState
import app.common.BaseFragment
import app.database.dao.AccessPoint
import app.settings3.AddApSettingsFragment
import app.settings3.ApDeviceListFragment
import app.settings3.ApListFragment
import app.settings3.ApListFragment2
import app.settings3.ApScanFragment
import app.settings3.ApSettingFragment
import app.settings3.ApSettingsFragment
import app.settings3.DeviceDetailFragment
import app.settings3.DeviceListFragment
import app.settings3.EasymeshSetupFragment
import app.settings3.FragmentIpv6Settings
import app.settings3.Ipv6MethodSettingsFragment
import app.settings3.KidsTimerFragment
import app.settings3.KidsTimerManualSettingFragment
import app.settings3.KidsTimerScheduleFragment
import app.settings3.KidsTimerSettingFragment
import app.settings3.KidsTimerSettingFragment3
import app.settings3.GuestportSettingsFragment
import app.settings3.GuestportEncryptionModeFragment
import app.settings3.FragmentGuestportAvailableTimeSettings
import app.settings3.KidsTimerSettingFragment2
import app.settings3.LicensesFragment
import app.settings3.MenuListFragment
import app.settings3.RouterSetupFragment
import app.settings3.SettingsListFragment
import app.settings3.ShareWifiFragment
import app.settings3.SsidSettingsFragment
import app.settings3.WifiRouterSetupFragment
import app.settings3.WifiSsidFragment
import app.ap.ui.UniqueIdStore
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.belviren.ralbezo.ApScanTask
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice
import app.elmelia.ApSettingTask
import app.security.api.SecurityApi
import jp.belviren.ralbezo.RequestUtils
import jp.belviren.stationradar.common.AppEventReceiver
import jp.belviren.stationradar.database.DataBaseAP
import jp.belviren.stationradar.database.DataBaseDevice
import jp.belviren.stationradar.fragment.FragmentInternetManualSubnetMaskSettings
import jp.belviren.stationradar.fragment.FragmentInternetMethodSettings
import jp.belviren.stationradar.fragment.FragmentSeldeRix
import device2.NetworkDevice
import net.fendarel.ApScanner
import java.io.Serializable
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The launcher. It hosts every screen of the main UI as a fragment in one container, switched by
 * [ListScreen], and holds what those screens share: the AP database and the per-AP device
 * databases, the state of each AP, the AP scan and its poll thread, and the toolbar and bottom
 * navigation.
 */
class MainActivity : BaseActivity() {

    /**
     * The screens the switcher can show. Fragments store these in their arguments as the screen to
     * return to, so the enum is Serializable.
     */
    enum class ListScreen : Serializable {
        /**
         * Entries are matched by name(): switchTo uses the name as fragment tag and back-stack
         * entry name, and the back-stack listener looks screens up by it, so renaming an entry
         * breaks finding that screen again.
         */
        AP_list,
        APDetail,
        APIPSetting,
        APKidsTimerList,
        APSecurity,
        APSecurityBlockUrlList,
        APSecurityDetail,
        APSetting,
        APSystemSettings,
        About,
        AddApSettings,
        AirStationTroubleShooting,
        AppSettings,
        CompletedWifiSettings,
        DeviceDetail,
        DeviceList,
        EasyMeshWarning,
        ExitAdvSettings,
        GuestportAvailableTimeSettings,
        GuestportEncryptionModeSettings,
        GuestportSettings,
        InternetManualSubnetMaskSettings,
        InternetMethodSettings,
        Ipv6MethodSettings,
        Ipv6Settings,
        KidsTimerManualEdit,
        KidsTimerManualSetting,
        KidsTimerNewSetting,
        KidsTimerReferSetting,
        KidsTimerSetting,
        KidsTimerStartSetting,
        KidsTimerStopSetting,
        KidsTimerTemplateSetting,
        KidsTimerTimeTable,
        SeldeRix,
        SeldeRixAutoMode,
        SetUpExtender,
        SetUpMovingSettings,
        SetUpWifiRouter,
        ShareWifi,
        SsidSettings,
        StartUp,
        TrafficStatistics,
    }

    /**
     * How the new screen comes in. ADD_LEFT_POP_RIGHT slides in from the right, and popping it
     * slides it out to the right.
     */
    enum class Direction {
        /**
         * LEFT slides the new screen in from the right and the old one out to the left, RIGHT the
         * reverse; only ADD_LEFT_POP_RIGHT also sets pop animations.
         */
        LEFT,
        RIGHT,
        UP,
        DOWN,
        NONE,
        ADD_LEFT_POP_RIGHT,
    }

    /**
     * Progress and result of a request to an AP. The implementers name the result method
     * differently, so every method has an empty default body and [deliverResult] calls each of
     * them.
     */
    interface ActivityCallback {
        /**
         * Default bodies let an implementer override only what it uses; since deliverResult calls
         * all five result methods, an implementer overriding two of them gets the code twice.
         */
        fun onProgress(progress: Int) {}
        fun onFinished(resultCode: Bufpkt2.ResultCode) {}
        fun onComplete(resultCode: Bufpkt2.ResultCode) {}
        fun onSendResult(resultCode: Bufpkt2.ResultCode) {}
        fun onResultReceived(resultCode: Bufpkt2.ResultCode) {}
        fun onPairingResult(resultCode: Bufpkt2.ResultCode) {}
        /**
         * Called before the result methods, and only for a failing code, by createPollThread,
         * sendSettings and reloadApData.
         */
        fun onErrorCode(errorCode: Int) {}
    }

    /**
     * Target of a DeviceTask copy: [outer] is told when the copy has finished.
     */
    class DownloadHandler(@JvmField val outer: MainActivity)

    /**
     * The connection check kept while a request goes to an AP over its LAN address. start is called
     * with the address or id the request uses, stop when the request is over.
     */
    class ConnectionMonitor {
        /**
         * Both fields are volatile, so a thread calling isRunning sees a start or stop made on
         * another thread.
         */
        @Volatile
        private var target: Any? = null

        @Volatile
        private var running = false

        fun start(target: Any?) {
            this.target = target
            running = true
        }

        fun isRunning(): Boolean = running

        fun stop() {
            running = false
            target = null
        }
    }

    /**
     * Codes of the last failed connection check: [code] first, then [detailCode].
     */
    class ConnectionError {
        @JvmField
        var code = 0

        @JvmField
        var detailCode = 0
    }

    // ---- chrome ----

    lateinit var toolbar: Toolbar
    /**
     * Hidden at start; setToolbarVisible shows it for an AP's screens, and its items lead to
     * onNavigationItemSelected.
     */
    lateinit var bottomNavigation: BottomNavigationView

    // ---- screen switcher ----

    @JvmField
    var currentScreen: ListScreen? = null

    /**
     * Set by switchTo when a screen is shown and by the back-stack listener after a pop;
     * refreshViews, handleIntent and the navigation handlers act on it.
     */
    @JvmField
    var currentFragment: BaseFragment? = null

    /**
     * Data a screen leaves for the next one. Cleared when the user goes back to the AP list.
     */
    @JvmField
    var pendingData: Any? = null

    // ---- data ----

    lateinit var apDatabase: DataBaseAP

    /** Device databases, one per AP MAC, opened on first use. */
    private val deviceDatabases = HashMap<String, DataBaseDevice>()

    /** State of every AP met so far, by MAC. */
    @JvmField
    val apStates = HashMap<String, ApState>()

    /** State of the AP whose screens are open; null on the AP list. */
    @JvmField
    var currentState: ApState? = null

    /** Security device id of the AP whose screens are open; null on the AP list. */
    @JvmField
    var currentDeviceId: String? = null

    /** Vendor names by the first six hex digits of a MAC (see DeviceUtil.lookupVendorName). */
    @JvmField
    val sharedState = HashMap<String, String>()

    /** Router data handed back by the setup wizards, by MAC; given to the next wizard. */
    @JvmField
    val routerDataByMac = HashMap<String?, Serializable?>()

    /** APs found by the scan; the scan task adds to this very list. */
    @JvmField
    val apList = ArrayList<APInfo>()

    /** APs of the last scan that could not be stored. */
    @JvmField
    val failedList = ArrayList<APInfo>()

    /** APs of the last scan not stored yet. */
    @JvmField
    val pendingList = ArrayList<APInfo>()

    /** Routers found by the poll thread's router scan. */
    @JvmField
    val routers = ArrayList<NetworkDevice>()

    /** Snapshot of the stored APs by MAC. */
    @JvmField
    val accessPointList = AccessPointList()

    /**
     * Inner so that it reads its activity's apDatabase; each snapshot() call queries every stored
     * AP afresh.
     */
    inner class AccessPointList {
        fun snapshot(): Map<String, AccessPoint> {
            val map = HashMap<String, AccessPoint>()
            // Keyed by MAC, so if two records share one, the later one in the query result wins.
            for (accessPoint in apDatabase.getApDao().getAllAps()) {
                map[accessPoint.mac] = accessPoint
            }
            return map
        }
    }

    // ---- scanning ----

    @JvmField
    var scanTask: ApScanTask? = null

    /**
     * One reference only; isScanning and finishScanIfIdle look at whether this thread is still
     * alive.
     */
    @JvmField
    var pollThread: Thread? = null

    /** APs waiting for the poll thread; the AP list empties it when it starts a new one. */
    @JvmField
    val pollQueue = LinkedList<AccessPoint>()

    /** APs whose record waits to be written; the AP list empties it when a scan starts. */
    @JvmField
    val syncQueue = LinkedList<AccessPoint>()

    /** Number of per-AP requests still running. */
    @JvmField
    @Volatile
    var pendingTasks = 0

    /**
     * Cached pool: each sendSettings call reuses an idle thread or starts a new one; after
     * onDestroy shuts it down, further execute calls are rejected by the pool.
     */
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmField
    val scheduler = ApScanner()

    @JvmField
    val connectionMonitor = ConnectionMonitor()

    @JvmField
    val lastError = ConnectionError()

    /**
     * Given to the scan task: progress and finish both store what has been found so far, and
     * finish and cancel both try to end the scan.
     */
    @JvmField
    val scanCallback: ApScanTask.ScanCallback = object : ApScanTask.ScanCallback {
        override fun onScanProgress() {
            storeScanResults()
        }

        override fun onScanFinished() {
            // Stores first, so the last results are in before finishScanIfIdle may redraw the list
            // and handle a waiting notification.
            storeScanResults()
            finishScanIfIdle()
        }

        override fun onScanCancelled() {
            // A cancelled scan stores nothing more but still ends the scan state when no poll is
            // running.
            finishScanIfIdle()
        }
    }

    /**
     * Kept across screen switches so the AP list is reused with its items; found again by tag
     * after the activity is recreated.
     */
    private var apListFragment: ApScanFragment? = null
    private val appEventReceiver = AppEventReceiver()
    /**
     * Main-looper handler through which showScreen posts switches made from other threads or asked
     * to be deferred.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Views are bound before any screen is shown below, since switchTo's screens and the
        // chrome setters read these lateinit fields.
        toolbar = requireViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        bottomNavigation = requireViewById(R.id.bottom_navigation)
        bottomNavigation.setOnItemSelectedListener { item -> onNavigationItemSelected(item.itemId) }
        // Hidden until an AP's screens ask for it through setToolbarVisible.
        bottomNavigation.visibility = View.GONE

        // Must exist before scanning stores anything or AccessPointList is used, as both read this
        // lateinit field.
        apDatabase = DataBaseAP.createApDatabase(this)

        appEventReceiver.activity = this
        appEventReceiver.hostActivity = this
        val filter = IntentFilter("jp.belviren.stationradar.ACTION_INVOKED")
        // The flag argument exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(appEventReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(appEventReceiver, filter)
        }

        // The push token is asked for at start; FcmTokenListener stores it and registers it.
        com.google.firebase.messaging.FirebaseMessaging.getInstance().token
            .addOnCompleteListener(app.elmelia.FcmTokenListener(this))
        // The firmware check runs as periodic work (FwCheckWorker), enqueued once.
        val workManager = androidx.work.WorkManager.getInstance(this)
        // KEEP already leaves an enqueued unique work alone; this check also skips building the
        // request when FwCheckWorker.isRunning reports it running.
        if (!jp.belviren.stationradar.fwupdatewizard.FwCheckWorker.isRunning(workManager)) {
            // 12-hour period; the unique name ties every launch to the same work entry.
            workManager.enqueueUniquePeriodicWork(
                "FwCheckWorker", androidx.work.ExistingPeriodicWorkPolicy.KEEP,
                androidx.work.PeriodicWorkRequest.Builder(
                    jp.belviren.stationradar.fwupdatewizard.FwCheckWorker::class.java, 12, java.util.concurrent.TimeUnit.HOURS
                ).build()
            )
        }

        // A pop shows the screen below again.
        supportFragmentManager.addOnBackStackChangedListener {
            // After a pop the container holds the screen below; its tag is the ListScreen name, so
            // the screen is found by name, and a tag not in the enum leaves currentScreen null.
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? BaseFragment
            if (fragment != null) {
                currentFragment = fragment
                currentScreen = ListScreen.entries.firstOrNull { it.name == fragment.tag }
            }
        }

        // Routes system back through goBack so a screen can take it first; enabled for the whole
        // life of the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })

        // A fresh start shows the AP list; after recreation the fragment manager has restored the
        // fragments, so only the references are picked up again.
        if (savedInstanceState == null) {
            showScreen(ListScreen.AP_list, Direction.NONE, false)
        } else {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            currentFragment = fragment as? BaseFragment
            // Without this a recreated activity would build a second AP list fragment instead of
            // reusing the restored one.
            apListFragment = supportFragmentManager.findFragmentByTag(ListScreen.AP_list.name) as? ApScanFragment
            currentScreen = fragment?.tag?.let { tag -> ListScreen.entries.firstOrNull { it.name == tag } }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Kept as the activity intent so finishScanIfIdle can hand it to handleIntent when a scan
        // ends.
        setIntent(intent)
        // A notification tap brings the list back and scans, and the scan's end opens the AP.
        if (currentFragment is ApScanFragment && !isScanning()) {
            // On the list with no scan running the AP can be opened now; during a scan the intent
            // waits for finishScanIfIdle.
            handleIntent(intent)
        } else if (currentFragment !is ApScanFragment) {
            // The extra true is info for the AP list's onNotify; while the list is shown and
            // scanning, neither branch acts.
            showScreen(ListScreen.AP_list, Direction.NONE, false, true)
        }
    }

    override fun onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            unregisterReceiver(appEventReceiver)
        } catch (e: IllegalArgumentException) {
        }
        // cancel(true) lets the running scan be interrupted.
        scanTask?.cancel(true)
        // shutdown lets requests already handed over run to their end but takes no new ones.
        executor.shutdown()
        super.onDestroy()
    }

    // ---- screen switcher ----

    /**
     * Shows [screen] in the fragment container, coming in as [direction]. [info] goes to the new
     * fragment's onNotify before it is added. With [deferred] the switch is posted to the main
     * looper, so it can be called from a back press, a dialog button or a worker thread.
     */
    fun showScreen(screen: ListScreen, direction: Direction, deferred: Boolean, vararg info: Any?) {
        // Copied into a fresh Array<Any?> here, so later changes to the caller's array don't reach
        // a posted switch.
        val args = noArgsIfNull(info)
        // Off the main thread the switch is always posted, since fragment transactions belong on
        // the main thread.
        if (deferred || Looper.myLooper() != Looper.getMainLooper()) {
            // The args are captured now; the switch runs after the current message, so
            // currentScreen keeps its old value until then.
            handler.post { switchTo(screen, direction, args) }
        } else {
            switchTo(screen, direction, args)
        }
    }

    fun showScreen(screen: ListScreen, direction: Direction) {
        // No info: switchTo then calls onNotify with no arguments.
        showScreen(screen, direction, false)
    }

    /**
     * Runs on the main thread only, reached from showScreen directly or through the handler.
     */
    private fun switchTo(screen: ListScreen, direction: Direction, info: Array<Any?>) {
        // A posted switch may run after the activity started finishing; it is dropped then.
        if (isFinishing || isDestroyed) return
        // Leaving for the list forgets the open AP and any data handed between screens.
        if (screen == ListScreen.AP_list) {
            currentState = null
            currentDeviceId = null
            pendingData = null
        }
        // ExitAdvSettings is no screen: the guest-port form leaves with it once its save is in,
        // with the AP read again (SendSettingsCallback), and tells the user (ExitDialogContinuation).
        if (screen == ListScreen.ExitAdvSettings) {
            (currentFragment as? GuestportSettingsFragment)?.let { app.settings3.ExitDialogContinuation.show(it, info[0] as AccessPoint) }
            return
        }
        // A screen still on the back stack is popped back to, with its state and view model (the
        // AP list lies under every other screen); any other screen is created and pushed.
        val fm = supportFragmentManager
        // Names of all back-stack entries, bottom first; the AP list itself is never pushed, so it
        // is never among them.
        val onStack = (0 until fm.backStackEntryCount).map { fm.getBackStackEntryAt(it).name }
        // The list is popped back to only when something lies above it; any other screen is popped
        // back to only if its name is on the stack.
        val kept = if (screen == ListScreen.AP_list) apListFragment.takeIf { onStack.isNotEmpty() }
            else (fm.findFragmentByTag(screen.name) as? BaseFragment).takeIf { screen.name in onStack }
        // Example: stack [APDetail, DeviceList] with DeviceList shown; asking for APDetail pops
        // DeviceList and shows the kept APDetail. Asking for the screen already current falls
        // through, and a fresh instance of any screen but the list is pushed on top.
        if (kept != null && screen != currentScreen) {
            // onNotify runs before the pop, so the kept screen has its new info when it becomes
            // visible.
            kept.onNotify(*info)
            // Popping every entry (null name, inclusive) empties the stack and leaves the list
            // that lay beneath it.
            if (screen == ListScreen.AP_list) fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            else fm.popBackStack(screen.name, 0)
            currentScreen = screen
            currentFragment = kept
            return
        }
        // A new fragment per switch, except the AP list, for which createFragment hands back the
        // same instance.
        val fragment = createFragment(screen)
        if (fragment == null) {
            // A screen without a fragment is logged and ignored; currentScreen stays as it was.
            Log.w(TAG, "no screen for $screen")
            return
        }
        // Info is given before the transaction is built, so the fragment holds it before it is
        // added.
        fragment.onNotify(*info)
        val transaction = supportFragmentManager.beginTransaction()
        when (direction) {
            Direction.LEFT -> transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            Direction.RIGHT -> transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
            Direction.UP -> transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.fade_out)
            Direction.DOWN -> transaction.setCustomAnimations(R.anim.fade_in, R.anim.slide_out_down)
            // Four animations: enter and exit for the push, then popEnter and popExit for when it
            // is popped.
            Direction.ADD_LEFT_POP_RIGHT -> transaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right
            )
            Direction.NONE -> {}
        }
        // The screen name is the tag that findFragmentByTag and the back-stack listener rely on.
        transaction.replace(R.id.fragment_container, fragment, screen.name)
        // The list is never pushed, so popping every entry returns to it.
        if (screen != ListScreen.AP_list) {
            transaction.addToBackStack(screen.name)
        }
        currentScreen = screen
        currentFragment = fragment
        // Allowing state loss lets a posted switch commit even after onSaveInstanceState; such a
        // switch can be absent after the activity is recreated.
        transaction.commitAllowingStateLoss()
    }

    /**
     * The fragment of each screen. The AP list is one fragment for the life of the activity, so it
     * keeps its list and scans again only when asked. Screens whose fragment is not in the program
     * give null.
     */
    private fun createFragment(screen: ListScreen): BaseFragment? = when (screen) {
        // Reuses the one AP list fragment, creating it the first time; every other screen gets a
        // new instance on each call.
        ListScreen.AP_list -> apListFragment ?: ApScanFragment().also { apListFragment = it }
        ListScreen.EasyMeshWarning -> ApListFragment()
        ListScreen.APSetting -> ApSettingsFragment()
        ListScreen.AppSettings -> MenuListFragment()
        ListScreen.About -> LicensesFragment()
        ListScreen.AddApSettings -> ApListFragment2()
        ListScreen.SetUpWifiRouter -> WifiRouterSetupFragment()
        ListScreen.SetUpExtender -> AddApSettingsFragment()
        ListScreen.SetUpMovingSettings -> EasymeshSetupFragment()
        ListScreen.StartUp -> RouterSetupFragment()
        ListScreen.DeviceList -> DeviceListFragment()
        ListScreen.DeviceDetail -> DeviceDetailFragment()
        ListScreen.AirStationTroubleShooting -> ApSettingFragment()
        ListScreen.APIPSetting -> app.settings3.ApIpSettingFragment()
        ListScreen.APDetail -> app.settings3.BackupFragment()
        ListScreen.TrafficStatistics -> app.settings3.TrafficStatisticsFragment()
        ListScreen.APSecurity -> app.settings3.SecuritySettingsFragment()
        ListScreen.APSecurityBlockUrlList -> app.settings3.BlockController()
        ListScreen.APSecurityDetail -> app.settings3.SecurityDetailFragment()
        ListScreen.APKidsTimerList -> ApDeviceListFragment()
        ListScreen.KidsTimerSetting -> KidsTimerSettingFragment3()
        ListScreen.KidsTimerManualSetting -> KidsTimerManualSettingFragment()
        // Four screens share one fragment class; nothing here tells them apart beyond the tag and
        // the info given to onNotify.
        ListScreen.KidsTimerManualEdit,
        ListScreen.KidsTimerNewSetting,
        ListScreen.KidsTimerStartSetting,
        ListScreen.KidsTimerStopSetting -> KidsTimerSettingFragment()
        ListScreen.KidsTimerTimeTable -> KidsTimerScheduleFragment()
        ListScreen.KidsTimerReferSetting -> KidsTimerSettingFragment2()
        ListScreen.KidsTimerTemplateSetting -> KidsTimerFragment()
        ListScreen.ShareWifi -> ShareWifiFragment()
        ListScreen.GuestportSettings -> GuestportSettingsFragment()
        ListScreen.GuestportAvailableTimeSettings -> FragmentGuestportAvailableTimeSettings()
        ListScreen.GuestportEncryptionModeSettings -> GuestportEncryptionModeFragment()
        ListScreen.SsidSettings -> SsidSettingsFragment()
        ListScreen.CompletedWifiSettings -> WifiSsidFragment()
        ListScreen.Ipv6Settings -> FragmentIpv6Settings()
        ListScreen.Ipv6MethodSettings -> Ipv6MethodSettingsFragment()
        ListScreen.SeldeRix -> FragmentSeldeRix()
        ListScreen.InternetMethodSettings -> FragmentInternetMethodSettings()
        ListScreen.InternetManualSubnetMaskSettings -> FragmentInternetManualSubnetMaskSettings()
        ListScreen.APSystemSettings -> SettingsListFragment()
        else -> null
    }

    /**
     * Back: the screen handles it first (isSecondaryScreen returns true when it did). Otherwise the
     * screen is popped off the back stack, and any other screen goes back to the AP list.
     */
    private fun goBack() {
        val fragment = currentFragment
        if (fragment != null && fragment.isSecondaryScreen()) return
        if (supportFragmentManager.backStackEntryCount > 0) {
            // popBackStack runs asynchronously; the back-stack listener updates currentScreen and
            // currentFragment once the pop is done.
            supportFragmentManager.popBackStack()
            return
        }
        if (currentScreen != ListScreen.AP_list) {
            showScreen(ListScreen.AP_list, Direction.DOWN, false)
        } else {
            finish()
        }
    }

    /**
     * Drops the screens above the open AP's tab last shown (the AP detail or AP settings, which the
     * bottom navigation opens), so the next screen starts a fresh path from it.
     */
    fun resetNavigation() {
        val fm = supportFragmentManager
        // Takes the highest matching index, so the most recently pushed tab entry counts.
        val tab = (0 until fm.backStackEntryCount).lastOrNull {
            fm.getBackStackEntryAt(it).name == ListScreen.APDetail.name || fm.getBackStackEntryAt(it).name == ListScreen.APSetting.name
        } ?: return
        // Flag 0 pops by id and keeps that entry, so the tab screen stays and only the screens
        // above it go; with no tab entry the return above leaves the stack alone.
        fm.popBackStack(fm.getBackStackEntryAt(tab).id, 0)
    }

    /**
     * Puts [fragment] into the view [containerId] of the current screen.
     */
    fun showFragment(containerId: Int, fragment: Fragment) {
        // Not added to the back stack, so back ignores this inner swap and pops the whole screen.
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commitAllowingStateLoss()
    }

    // ---- chrome ----

    fun setToolbarTitle(title: String?) {
        toolbar.title = title
    }

    fun setBackButtonVisible(visible: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(visible)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts like system back.
        goBack()
        return true
    }

    /**
     * Shows or hides the bottom navigation of the open AP's screens, sliding it when [animated].
     */
    fun setToolbarVisible(visible: Boolean, animated: Boolean) {
        val nav = bottomNavigation
        val target = if (visible) View.VISIBLE else View.GONE
        // Already in the wanted state: nothing runs, so repeated calls don't restart the slide.
        if (nav.visibility == target) return
        if (!animated) {
            nav.visibility = target
            return
        }
        if (visible) {
            nav.visibility = View.VISIBLE
            // Starts one bar height below its place and slides up over 200 ms.
            nav.translationY = nav.height.toFloat()
            nav.animate().translationY(0f).setDuration(200).start()
        } else {
            // Slides down first and hides only at the end; translationY is reset so a later
            // unanimated show puts the bar in its place.
            nav.animate().translationY(nav.height.toFloat()).setDuration(200)
                .withEndAction {
                    nav.visibility = View.GONE
                    nav.translationY = 0f
                }.start()
        }
    }

    fun setMenuItemVisible(itemId: Int, visible: Boolean) {
        // An unknown id finds no item and is ignored, here and in the setters below.
        bottomNavigation.menu.findItem(itemId)?.isVisible = visible
    }

    /** Sets the label of bottom navigation item [itemId]. */
    fun setTitleBar(itemId: Int, title: String?) {
        bottomNavigation.menu.findItem(itemId)?.title = title
    }

    /** The AP settings item can be used only for a configured AP. */
    fun setConfigured(configured: Boolean) {
        bottomNavigation.menu.findItem(R.id.item_ap_settings)?.isEnabled = configured
    }

    /** Sets the text of the text view [viewId] of the current screen. */
    fun setRowText(viewId: Int, text: String?) {
        // Looks in the whole activity view tree, not only the current fragment; a missing view is
        // ignored.
        findViewById<TextView>(viewId)?.text = text
    }

    /** Marks [itemId] as the selected bottom navigation item without switching screens. */
    fun selectMenuItem(itemId: Int) {
        // Checking the item alone does not fire the selection listener, so no screen changes.
        bottomNavigation.menu.findItem(itemId)?.isChecked = true
    }

    /**
     * Switches to the screen of bottom navigation item [itemId]. With [reload] the screen is shown
     * again even when it is the current one.
     */
    fun navigateTo(itemId: Int, reload: Boolean) {
        // Without reload, a request for the item already selected does nothing.
        if (!reload && bottomNavigation.selectedItemId == itemId) return
        // Marks the item first, then switches, since checking it does not switch by itself.
        selectMenuItem(itemId)
        onNavigationItemSelected(itemId)
    }

    private fun onNavigationItemSelected(itemId: Int): Boolean {
        // Without an open AP there is nothing to show; false tells the bottom navigation not to
        // select the item.
        val state = currentState ?: return false
        return when (itemId) {
            R.id.item_device -> {
                // The AP detail opened for a security notification selects this item to show the notices.
                val detail = currentFragment as? app.settings3.BackupFragment
                if (detail?.openReason == app.settings3.BackupFragment.OpenReason.Security) {
                    // Reset before switching, so the next use of the item opens the AP detail as
                    // usual.
                    detail.openReason = app.settings3.BackupFragment.OpenReason.Normal
                    showScreen(ListScreen.APSecurity, Direction.LEFT, false)
                } else {
                    // The open AP's record is passed as the screen's info.
                    showScreen(ListScreen.APDetail, Direction.NONE, false, state.device)
                }
                true
            }
            R.id.item_ap_settings -> {
                showScreen(ListScreen.APSetting, Direction.NONE, false, state.device)
                true
            }
            else -> false
        }
    }

    // ---- progress and messages ----

    fun showProgressDialog(message: String?) {
        showProgressDialog(message, false, false)
    }

    fun showProgress() {
        showProgressDialog("", true, false)
    }

    fun hideProgress() {
        dismissProgressDialog()
    }

    /**
     * A request to the AP [key] failed with [errorCode] (a Bufpkt2 code): the AP counts as not
     * loaded, and the list redraws so its row shows the error.
     */
    fun showErrorCode(errorCode: Int, key: String?) {
        // Logs the readable result name; fromCode maps the raw int back to a ResultCode.
        Log.w(TAG, "request to $key failed: ${Bufpkt2.ResultCode.fromCode(errorCode)}")
        // A null key only logs and redraws; no AP is marked.
        if (key != null) getApState(key).loaded = false
        // Posted to the UI thread because callers may be on worker threads.
        runOnUiThread { refreshViews() }
    }

    fun onDownloadFinished() {
        dismissProgressDialog()
        refreshViews()
    }

    /**
     * A tap on an AP row: the overlay takes taps for a moment so the row cannot be opened twice.
     */
    fun onApItemSelected() {
        hideOverlayDelayed()
    }

    // ---- data ----

    /** The AP (by its security device id) that the device tab and the AP screens are about. */
    fun setCurrentDeviceId(deviceId: String?) {
        currentDeviceId = deviceId
    }

    /** The device database of the AP [mac], opened on first use. */
    fun getDeviceDatabase(mac: String): DataBaseDevice = synchronized(deviceDatabases) {
        // Locked on the map, so two threads asking for a new MAC at once open one database, not
        // two.
        deviceDatabases.getOrPut(mac) { DataBaseDevice.createDeviceDatabase(this, mac) }
    }

    /** The state of the AP [key], created on first use. */
    fun getApState(key: String): ApState = synchronized(apStates) {
        // Same lock pattern: a new key gets one ApState that later calls then share; callers here
        // pass the AP's MAC.
        apStates.getOrPut(key) { ApState() }
    }

    /** The states of the APs that have a stored record. */
    fun getApStates(): ArrayList<ApState> = synchronized(apStates) {
        // A copy taken under the lock, holding only states with a record, so callers can iterate
        // it freely.
        ArrayList(apStates.values.filter { it.device != null })
    }

    /**
     * Stores a newly found AP and shows it in the list.
     */
    fun register(accessPoint: AccessPoint) {
        // id <= 0 means not stored yet: the insert is followed by a lookup by MAC to learn the id
        // the database gave it.
        if (accessPoint.id <= 0) {
            apDatabase.getApDao().insertAps(accessPoint)
            // If the lookup finds nothing, the id stays as it was.
            apDatabase.getApDao().findApByMac(accessPoint.mac)?.let { accessPoint.id = it.id }
        }
        val state = getApState(accessPoint.mac)
        // Kept in the AP state so later reads use this live object rather than a fresh row.
        state.device = accessPoint
        (currentFragment as? ApScanFragment)?.addOrUpdateItem(accessPoint)
    }

    // ---- scanning ----

    fun isScanning(): Boolean =
        scanTask?.status == AsyncTask.Status.RUNNING || pollThread?.isAlive == true

    /**
     * Stores what the scan found: a new AP gets a record, a known one gets the fresh info, and each
     * is marked as found (existence 1) and shown in the list.
     */
    private fun storeScanResults() {
        // Copy taken under the list's lock, since the scan task adds to apList while this runs.
        val found = synchronized(apList) { ArrayList(apList) }
        for (info in found) {
            val mac = info.getLAN_macAddresstoString()
            // Marked pending first; it leaves the pending list only once stored, and a failure
            // also puts it in failedList.
            if (!pendingList.contains(info)) pendingList.add(info)
            try {
                // One timestamp per AP: a new AP gets it as both first and last detection.
                val now = System.currentTimeMillis()
                // A known AP keeps its live record, the AP state's: what this run learnt of it (its
                // login and error) is not in the table.
                var accessPoint = getApState(mac).device ?: apDatabase.getApDao().findApByMac(mac)
                // Neither the state nor the table knows the MAC: a fresh record is built and
                // register inserts it.
                if (accessPoint == null) {
                    accessPoint = AccessPoint()
                    accessPoint.mac = mac
                    accessPoint.apInfo = info
                    accessPoint.existence = 1
                    accessPoint.firstDetectionDate = now
                    accessPoint.lastDetectionDate = now
                    register(accessPoint)
                } else {
                    accessPoint.apInfo = info
                    accessPoint.existence = 1
                    accessPoint.lastDetectionDate = now
                    // A known AP is updated in place; this can be the object from the state, so
                    // screens holding it see the new info at once.
                    apDatabase.getApDao().update(accessPoint)
                }
                pendingList.remove(info)
                failedList.remove(info)
                // Set again in both branches, so the state points at the stored object even when
                // it came from the table.
                getApState(mac).device = accessPoint
                (currentFragment as? ApScanFragment)?.addOrUpdateItem(accessPoint)
            } catch (e: RuntimeException) {
                // A failure for one AP is logged and the loop goes on with the others.
                Log.w(TAG, "could not store $mac", e)
                // The contains check keeps an AP that fails on every progress call from being
                // listed twice; equality is APInfo's own equals.
                if (!failedList.contains(info)) failedList.add(info)
            }
        }
    }

    /**
     * Winds the scan down once both the scan task and the poll thread are done. While the poll
     * thread still runs, its own end does this (ApRefreshTask).
     */
    private fun finishScanIfIdle() {
        // Still busy while the poll thread is alive or createPollThread's tasks have not all
        // reported.
        if (pollThread?.isAlive == true || pendingTasks > 0) return
        // Off the AP list nothing is wound down here, and resetState does not run either.
        val fragment = currentFragment as? ApScanFragment ?: return
        if (currentScreen != ListScreen.AP_list) return
        fragment.setScanningState(false)
        fragment.setAdapterBusy(false)
        // Runs before showNoDeviceAlert, so that call comes after the list is redrawn from stored
        // data.
        resetState()
        fragment.showNoDeviceAlert()
        // The notification intent kept by onNewIntent is handled only now, once the scanned APs
        // are in the list.
        handleIntent(intent)
    }

    /**
     * Ends the scan's bookkeeping: the progress dialog goes, the queues empty and the list shows
     * what is stored.
     */
    fun resetState() {
        dismissProgressDialog()
        // Zeroed rather than waited for; finishScanIfIdle reads it as the number of poll requests
        // still open.
        pendingTasks = 0
        synchronized(pollQueue) { pollQueue.clear() }
        synchronized(syncQueue) { syncQueue.clear() }
        pendingList.clear()
        refreshViews()
    }

    /** Redraws the current screen from the stored data. */
    fun refreshViews() {
        val fragment = currentFragment ?: return
        if (fragment is ApScanFragment) {
            // The list fragment may not have built its adapter yet; then there is nothing to
            // redraw.
            if (fragment.adapter == null) return
            // Rebuilds the rows from stored data before telling the adapter, so it draws the new
            // rows.
            fragment.rebuildList()
            fragment.adapter.notifyDataSetChanged()
        } else {
            fragment.reloadMainView()
        }
    }

    /**
     * Opens the AP that a notification names ([createIntent]), once the list holds it. The AP
     * list reads and removes the extras when it opens the AP.
     */
    fun handleIntent(intent: Intent?) {
        val extras = intent?.extras ?: return
        // Both extras must be present: no kind, or a null or empty id, leaves the intent for a
        // later call.
        val kind = extras.getSerializable(ARG_NOTIFY_TYPE) as? ActivityEventReceiver.EventKind ?: return
        val id = extras.getString(ARG_OPEN_DEVICEID)
        if (id.isNullOrEmpty()) return
        val fragment = currentFragment as? ApScanFragment ?: return
        // Finds the first non-header row whose record matches: a new-firmware notice names the AP
        // by MAC, every other kind by its security device id.
        val item = fragment.items.firstOrNull { item ->
            val device = item.device
            !item.isHeaderItem && device != null &&
                (if (kind == ActivityEventReceiver.EventKind.NotifyNewFwExists) device.mac == id else device.securityDeviceId == id)
        } ?: return
        fragment.openApDetail(item)
    }

    /**
     * A thread that asks the AP [accessPoint] for its info (RalbeZoClient discovery over TCP),
     * stores the answer in its record and reports the result to [callback].
     */
    fun createPollThread(accessPoint: AccessPoint, info: APInfo, callback: ActivityCallback): Thread {
        // The result callback stores a successful answer in the record and the AP state, reports
        // any failure code, then delivers the result.
        val task = DiscoverTask(RalbeZoClient.getInstance(), info, UniqueIdStore.getUniqueId(this)) { code, data ->
            try {
                // Success with data of another type stores nothing but is still delivered as
                // success.
                if (code == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS && data is APInfo) {
                    accessPoint.apInfo = data
                    apDatabase.getApDao().update(accessPoint)
                    getApState(accessPoint.mac).device = accessPoint
                } else if (code != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    callback.onErrorCode(code.code)
                }
                callback.deliverResult(code)
            } finally {
                // finally keeps the counter balanced even when a callback throws, so
                // finishScanIfIdle can still end the scan.
                synchronized(this) { pendingTasks-- }
                runOnUiThread { refreshViews() }
            }
        }
        // The thread is returned unstarted; isScanning and finishScanIfIdle see it only once it is
        // stored in pollThread.
        return Thread {
            // Counted when the thread starts, not when it is created, so an unstarted thread never
            // holds up finishScanIfIdle.
            synchronized(this) { pendingTasks++ }
            task.run()
        }
    }

    /**
     * Sends the settings update [settings] to the AP [apInfo] with the login of the open AP, on a
     * worker thread; [options] is the ReplyAction the AP's answer is written to. [callback] (an
     * ActivityCallback) gets the progress and the result. Anything but a SettingsUpdate is not
     * sent and gives BUFPKT2_ERROR_PARAMETER.
     */
    fun sendSettings(apInfo: APInfo, settings: Any?, options: Any?, callback: Any?) {
        val activityCallback = callback as? ActivityCallback
        // The check is on both arguments' types only: any two strings, empty ones too, start a
        // full read instead of a write.
        if (settings is String && options is String) {
            reloadApData(apInfo, settings, options, activityCallback)
            return
        }
        // Read on the calling thread before the worker starts, so a later switch to the AP list,
        // which nulls it, does not affect this request.
        val state = currentState
        executor.execute {
            activityCallback?.onProgress(0)
            // Without an open AP the request is not sent and also ends with
            // BUFPKT2_ERROR_PARAMETER.
            val code = if (settings is SettingsUpdate && state != null) {
                // Address, port and MAC of the target come from its APInfo; the login comes from
                // the open AP's state.
                val target = RequestUtils.createRequester(apInfo)
                // A ReplyAction is made when none is given, so the send always has somewhere to
                // write the answer, though the caller never sees that one.
                val reply = options as? ReplyAction ?: ReplyAction()
                RalbeZoClient.getInstance().sendSettingsUpdateRequest(
                    target.ip, target.port, state.macBytes, target.mac, state.name,
                    state.hostName.toByteArray(), settings, reply
                )
            } else {
                Bufpkt2.ResultCode.BUFPKT2_ERROR_PARAMETER
            }
            activityCallback?.onProgress(100)
            // A failure goes to onErrorCode first, then every result method gets the code, all on
            // the executor thread.
            if (code != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) activityCallback?.onErrorCode(code.code)
            activityCallback?.deliverResult(code)
        }
    }

    /**
     * The other use of [sendSettings]: with the admin login ([user], [password]) instead of a
     * setting, the AP [apInfo] is read again in full (app.elmelia.ApSettingTask: band, kids timer,
     * security state and lists, access token, Wi-Fi, guest port, generation id, Internet) into its
     * state, on a worker thread; [callback] gets the progress (20..100) and the result, on the main
     * thread. A failed read leaves the state as it was, with the code in the AP's errorCode.
     */
    private fun reloadApData(apInfo: APInfo, user: String, password: String, callback: ActivityCallback?) {
        // The state of the AP being read, found by its LAN MAC, which need not be the open AP.
        val state = getApState(apInfo.getLAN_macAddresstoString())
        val listener = object : ApSettingTask.SettingCallback {
            override fun onProgress(percent: Int) {
                callback?.onProgress(percent)
            }

            override fun onResult(result: Bufpkt2.ResultCode, holder: ApSettingTask.SettingsHolder) {
                // The code is stored on success too, so a good read overwrites an earlier error
                // code; with no record nothing is stored.
                state.device?.errorCode = result.code
                if (result == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                    storeApData(state, holder)
                } else {
                    callback?.onErrorCode(result.code)
                }
                callback?.deliverResult(result)
            }
        }
        // AsyncTask.execute is meant to be called on the main thread, so the start is posted there
        // even when sendSettings ran elsewhere.
        runOnUiThread {
            ApSettingTask(apInfo, user, password, state.macBytes, listener, ApSettingTask.SettingsHolder(),
                RalbeZoClient.getInstance().timeout).execute()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun storeApData(state: ApState, holder: ApSettingTask.SettingsHolder) {
        state.bandSetting = holder.exBandSettings
        state.childTimer = holder.childTimerEnable
        // Both kid-timer lists are emptied before restoreState gets the new templates and devices.
        state.kidsTimers.devices.clear()
        state.kidsTimers.templates.clear()
        state.kidsTimers.restoreState(holder.deviceTemplates, holder.devices)
        state.upnpBlockSetting = holder.upnpBlockSetting
        // Each flag counts as on only for the value 1; any other value is off.
        state.deviceControlEnabled = holder.securityEnable.getSecurity() == 1
        state.contentFilterEnabled = holder.securityEnable.getParental() == 1
        state.sessionFlag = holder.securityEnable.getSecurityVulnerability() == 1
        state.license = holder.licenseStatus
        state.upnpBlockDevices = holder.pairingDevices as ArrayList<SecurityUPnPBlockDevice>
        state.blockDevices = holder.routerList
        state.contentFilterSettings = holder.licenseList as ArrayList<SecurityContentFilterDeviceSetting>
        state.updated = holder.hasAccessToken
        // Parts the holder leaves null keep the values of an earlier read.
        holder.generationId?.let { state.generationId = it }
        holder.guestportInfo?.let {
            state.guestPort = it
            // The seen time is taken together with the guest port info, so both stay from the same
            // read.
            state.lastSeenTime = holder.guestportTimeMillis
        }
        holder.seldeRix?.let { state.internet = it }
        state.device?.let { device ->
            device.securityHostId = String(holder.routerIdStatus.getHostid(), Charsets.UTF_8).trim { it <= ' ' }
            device.securityDeviceId = String(holder.routerIdStatus.getDeviceid(), Charsets.UTF_8).trim { it <= ' ' }
            device.securityExpireDate = holder.licenseStatus.getExpiredate()
            device.isGotAllData = true
            // Paired with this app when the router's app id is this app's (SecurityPairingStatusTask).
            val appId = String(holder.pairingStatus.getAppid()).trim { it <= ' ' }
            // The app's own id is the first part of the stored credential, used only when there
            // are at least two parts; otherwise it is empty.
            val ownAppId = SecurityApi.loadCredentialParts(this)?.takeIf { it.size >= 2 }?.get(0) ?: ""
            // An empty router app id means no pairing, both flags false. Example: router id abc
            // with own id abc sets isSecurityPaired; router id abc with no credential stored sets
            // isOtherDevicePaired.
            device.isSecurityPaired = appId != "" && appId == ownAppId
            device.isOtherDevicePaired = appId != "" && appId != ownAppId
            val info = device.apInfo
            // Ready for the first setup and the cloud service (galtanix.tasks.APSettingCallback).
            state.ready = info != null && (info.getFlagssupport() and 2048L) == 2048L &&
                info.getDeviceMode() != APInfo.DeviceMode.WIRELESS_BRIDGE &&
                info.getDeviceMode() != APInfo.DeviceMode.ETHERNET_CONVERTER
            // Wireless and extender lists go into the stored info only when the device supports
            // reading keys and the read returned some; an empty result keeps the old lists.
            if (info != null && info.isSupportSsidKeyGet()) {
                if (!holder.wirelessInfos.isNullOrEmpty()) info.setWlinfos(holder.wirelessInfos)
                if (!holder.extenderInfos.isNullOrEmpty()) info.setExinfos(holder.extenderInfos)
            }
            // The whole record, with the new security fields and info, is written back to the
            // table.
            apDatabase.getApDao().update(device)
        }
        // Set last, after every field is in; showErrorCode sets it false again on a later failure.
        state.loaded = true
    }

    private fun ActivityCallback.deliverResult(code: Bufpkt2.ResultCode) {
        // Calls all five in this fixed order; with the default bodies, only the ones the
        // implementer overrides do anything.
        onFinished(code)
        onComplete(code)
        onSendResult(code)
        onResultReceived(code)
        onPairingResult(code)
    }

    companion object {
        private const val TAG = "MainActivity"

        /**
         * The info of a switch. A Java caller's bare null reaches a vararg as a null array (javac
         * binds it so): that is no info, as ApSettingsFragment2.openScreen has it.
         */
        @JvmStatic
        fun noArgsIfNull(info: Array<out Any?>?): Array<Any?> = if (info == null) arrayOf() else arrayOf(*info)
        const val ARG_OPEN_DEVICEID = "ARG_OPEN_DEVICEID"
        const val ARG_NOTIFY_TYPE = "ARG_NOTIFY_TYPE"

        /**
         * The intent that opens the app on the AP [deviceId] for the notification [kind].
         */
        @JvmStatic
        fun createIntent(context: Context, deviceId: String?, kind: ActivityEventReceiver.EventKind): Intent {
            // Both extras are read back in handleIntent, the kind through getSerializable, so it
            // has to stay Serializable.
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(ARG_OPEN_DEVICEID, deviceId)
            intent.putExtra(ARG_NOTIFY_TYPE, kind)
            return intent
        }

        /**
         * Shows or ends the scanning state of the AP list's refresh item.
         */
        @JvmStatic
        fun setRefreshing(activity: MainActivity, refreshing: Boolean) {
            (activity.currentFragment as? ApScanFragment)?.setScanningState(refreshing)
        }
    }
}
