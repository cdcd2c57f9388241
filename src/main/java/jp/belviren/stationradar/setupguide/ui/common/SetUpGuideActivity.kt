/*
 * Provides the shared activity shell for setup-guide flows; each subclass supplies a navigation
 * graph, the top-level destination ids and the ids where the cancel menu item is hidden. onCreate
 * inflates that graph into the NavHostFragment and connects the toolbar through an
 * AppBarConfiguration whose fallback calls onUserCancel. A back-press callback pops only below top
 * level, and a destination listener refreshes the menu so onPrepareOptionsMenu can toggle the
 * cancel item. Choosing cancel asks for confirmation, then finishes with RESULT_CANCELED. Between
 * onResume and onPause a NetworkStateChangeReceiver listens for Wi-Fi network-state broadcasts and
 * starts a StartupTask thread for each one.
 */
package jp.belviren.stationradar.setupguide.ui.common

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import app.common.StartupTask
import app.common.applyPaddingInsets
import jp.belviren.stationradar.R

/**
 * Subclasses must implement the three abstract id providers before onCreate runs them.
 */
abstract class SetUpGuideActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_RESULT = Activity.RESULT_CANCELED
    }

    /**
     * Navigation resource inflated in onCreate and set as the controller's graph, so every
     * subclass shares the same layout but gets its own flow.
     */
    protected abstract fun getNavGraphId(): Int

    /**
     * Used both by AppBarConfiguration, where no Up arrow is shown, and by the back callback,
     * which ignores back presses at these destinations.
     */
    protected abstract fun getTopLevelDestinationIds(): Set<Int>

    /**
     * Destinations where onPrepareOptionsMenu hides the setup_cancel item.
     */
    protected abstract fun getMenuHiddenDestinationIds(): Set<Int>

    /**
     * A new instance is assigned in every onResume; Android always calls onPause after onResume,
     * so the lateinit is set when onPause unregisters it.
     */
    private lateinit var mNetworkStateChangeReceiver: NetworkStateChangeReceiver
    private lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * The default ends the activity with RESULT_CANCELED; subclasses may override it to add
     * cleanup or a different result.
     */
    open fun cancel() {
        setResultAndFinish()
    }

    /**
     * Sets the result before finish so the caller's result callback receives resultCode, which is
     * RESULT_CANCELED unless given.
     */
    fun setResultAndFinish(resultCode: Int = Activity.RESULT_CANCELED) {
        setResult(resultCode)
        finish()
    }

    /**
     * Fade-in and fade-out options that subclasses can pass when starting another activity,
     * matching the transition used in finish.
     */
    fun createTransitionOptions(): ActivityOptionsCompat {
        return ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.fade_in,
            R.anim.fade_out
        )
    }

    /**
     * Reached from the AppBarConfiguration fallback when Up has nothing left to pop; the default
     * delegates to cancel.
     */
    open fun onUserCancel() {
        cancel()
    }

    /**
     * overridePendingTransition must follow super.finish so the fade exit animation replaces the
     * default one.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_guide)

        val topMostToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(topMostToolbar)

        val navController = (
            supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        ).navController.also { navController ->
            val navGraphId = getNavGraphId()
            // Inflating the graph at runtime instead of in XML lets one layout host each
            // subclass's graph.
            val graph = navController.navInflater.inflate(navGraphId)
            navController.graph = graph
        }

        // If the controller cannot navigate up, for example at the start destination, the fallback
        // runs onUserCancel and returns true to mark Up as handled.
        appBarConfiguration = AppBarConfiguration(
            getTopLevelDestinationIds(),
            fallbackOnNavigateUpListener = {
                onUserCancel()
                true
            }
        )
        setupActionBarWithNavController(navController, appBarConfiguration)

        // An enabled callback owned by this activity takes every back press, so back never
        // finishes the activity on its own; leaving the flow needs the cancel item or Up.
        onBackPressedDispatcher.addCallback(
            owner = this
        ) {
            val currentDestination = navController.currentDestination
            // The start destination is checked separately because it may be missing from the
            // top-level set. For a stack of start, A and B, back at B pops to A, and back at start
            // does nothing.
            val isTopMenuDestination = (currentDestination?.id == navController.graph.startDestinationId)
            val isTopLevelDestination = getTopLevelDestinationIds().contains(currentDestination?.id)

            // 以下のいずれかの場合は何もしない
            //   - 現在のdestinationが startDestination のとき
            //   - 現在のdestinationがトップレベルのdestinationのとき
            if(isTopMenuDestination || isTopLevelDestination) {
                return@addCallback
            }

            // Pops one destination only inside the graph; the activity's own stack is untouched.
            navController.popBackStack()
        }
        // invalidateOptionsMenu triggers onPrepareOptionsMenu, which re-checks cancel visibility
        // for the new destination.
        navController.addOnDestinationChangedListener { _, _, _ ->
            invalidateOptionsMenu()
        }

        findViewById<View>(R.id.container).applyPaddingInsets(13, false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.set_up_guide_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // Yes calls setResultAndFinish with its default RESULT_CANCELED; No has a null
            // listener and only dismisses; setCancelable(false) keeps back from dismissing the
            // dialog.
            R.id.setup_cancel -> {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.setup_config_interrupt_title))
                    .setMessage(getString(R.string.setup_config_interrupt_message))
                    .setPositiveButton(getString(R.string.dialog_yes)) { _, _ -> setResultAndFinish() }
                    .setNegativeButton(getString(R.string.dialog_no), null)
                    .setCancelable(false).show()

                // Returning true marks the item handled, so the superclass does not process it as
                // well.
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets onPause complete.
        try {
            unregisterReceiver(mNetworkStateChangeReceiver)
        } catch (e: IllegalArgumentException) {
            // NetworkStateChangeReceiver not registered
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val setupCancelMenuItem = menu?.findItem(R.id.setup_cancel)
        // The id is null when no NavHostFragment is found or nothing is shown yet.
        val currentDestinationId = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)
            ?.let { it as? NavHostFragment }
            ?.navController
            ?.currentDestination
            ?.id

        // contains(null) is false for a Set<Int>, so a null id leaves the cancel item visible.
        setupCancelMenuItem?.isVisible = !getMenuHiddenDestinationIds().contains(currentDestinationId)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        mNetworkStateChangeReceiver = NetworkStateChangeReceiver()
        val intentFilter = IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // Registered here and unregistered in onPause, so broadcasts arrive only while the screen
        // is in the foreground.
        registerReceiver(mNetworkStateChangeReceiver, intentFilter)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // At the start destination the controller cannot go up, so the configuration's fallback
        // runs onUserCancel, returns true and super is not reached.
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    /**
     * Combines the broadcast's NetworkInfo with the WifiManager's current connection info to judge
     * the Wi-Fi state.
     */
    class NetworkStateChangeReceiver : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                val info = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo   = wifiManager.connectionInfo
                String.format("NetworkStateChangeReceiver::onReceive detailState = %s, SupplicantState = %s",
                    info!!.detailedState,
                    wifiInfo.supplicantState
                )

                // Connected means both the broadcast's detailed state is CONNECTED and the
                // supplicant has COMPLETED association.
                if (info.detailedState == NetworkInfo.DetailedState.CONNECTED &&
                    wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                    // Starts StartupTask(0, context) on a new thread so the broadcast callback
                    // does not run it on the main thread.
                    Thread(StartupTask(0, context)).start()
                } else {
                    Thread(StartupTask(0, context)).start()
                }
            }
    }
}
