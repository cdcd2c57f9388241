/*
 * Hosts a setup wizard inside one navigation host. Subclasses supply the view setup, the
 * navigation graph, the top-level screens and the screens that hide the menu, and onCreate wires
 * these into the toolbar, back handling and menu refresh. While the activity is resumed, a
 * receiver listens for Wi-Fi network state broadcasts and starts a WifiNetworkBinder thread for
 * each one; it is registered in onResume and unregistered in onPause. Leaving the wizard, whether
 * by up navigation with nothing left to pop or by confirming a restart from the menu, goes through
 * finish, which plays a closing animation when the launching intent asked for one.
 */
package jp.belviren.ixvazo.wizard.common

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
import androidx.activity.addCallback
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.core.WifiNetworkBinder
import jp.belviren.ixvazo.R

/**
 * セットアップウィザードのベースとなる Activity のクラスです。
 */
abstract class AbaraWizardActivity : AppCompatActivity() {
    /**
     * Read once, on first use in finish; it is false when the launching intent has no extras or
     * lacks the flag.
     */
    private val needFinishAnimation by lazy {
        if (intent.extras != null) {
            intent.extras!!.getBoolean("EXTRA_KEY_NEED_FINISH_ANIMATION", false)
        } else {
            false
        }
    }

    /**
     * A new instance is assigned on each onResume; because it is lateinit, it must not be read
     * before the first onResume.
     */
    lateinit var networkStateReceiver: NetworkStateChangeReceiver

    /**
     * Runs for each network state broadcast while registered, taking the network info from the
     * intent and the supplicant state from WifiManager.
     */
    class NetworkStateChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Relies on the broadcast carrying EXTRA_NETWORK_INFO; the !! below throws if it is
            // absent.
            val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            val wifiManager = (context.applicationContext.getSystemService(Context.WIFI_SERVICE)) as WifiManager
            val wInfo = wifiManager.connectionInfo
            String.format(
                "NetworkStateChangeReceiver::onReceive detailState = %s, SupplicantState = %s",
                networkInfo!!.detailedState, wInfo.supplicantState
            )
            // Whether or not the network is connected and the supplicant has completed, a
            // WifiNetworkBinder is started on a new thread with the same arguments.
            if (networkInfo.detailedState == NetworkInfo.DetailedState.CONNECTED &&
                wInfo.supplicantState == SupplicantState.COMPLETED) {
                Thread(WifiNetworkBinder(0, context)).start()
            } else {
                Thread(WifiNetworkBinder(0, context)).start()
            }
        }
    }

    companion object {
        /** Result code the wizards finish with when the user leaves them to go back. */
        const val DEFAULT_FLAGS = 1
    }

    /**
     * ビューのセットアップを行います。
     */
    abstract fun setupViews()

    /**
     * ナビゲーションハンドラにロードするためのナビゲーショングラフのリソース ID を取得します。
     *
     * @return  ナビゲーショングラフのリソース ID
     */
    abstract fun getNavGraphResId(): Int

    /**
     * トップレベルとして扱う画面の ID 一覧を取得します。
     *
     * @return  トップレベルとして扱う画面の ID 一覧
     */
    abstract fun getTopLevelDestinations(): Set<Int>

    /**
     * オーバーフローメニューを表示しない画面の ID 一覧を取得します。
     *
     * @return  オーバーフローメニューを表示しない画面の ID 一覧
     */
    abstract fun getMenuHiddenDestinations(): Set<Int>

    /**
     * Subclasses overriding onCreate must call super. It sets the content view first, so
     * setupViews runs after the layout exists but before the navigation graph is set.
     */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_abara_wizard)
        this.setupViews()

        val toolbar = findViewById<Toolbar>(R.id.abara_wizard_toolbar)
        setSupportActionBar(toolbar)

        // The cast throws if the container in activity_abara_wizard is not a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.setup_wizard_navigation_container) as NavHostFragment
        val navController = navHostFragment.navController
        // The graph is inflated from the subclass's resource rather than declared in the layout,
        // so each wizard supplies its own screens.
        navController.graph =
            navController.navInflater.inflate(this.getNavGraphResId())

        // Destinations in this set show no up arrow. When up navigation finds nothing to pop, the
        // fallback finishes the activity and reports the event as handled.
        val appBarConfiguration = AppBarConfiguration(
            this.getTopLevelDestinations(),
            fallbackOnNavigateUpListener = {
                finish()
                true
            }
        )
        toolbar!!.setupWithNavController(navController, appBarConfiguration)

        // Replaces the default back behaviour: back pops only on a screen that is neither the
        // graph's start destination nor a top-level destination. On those screens back is consumed
        // and the activity stays open. For example, with top-level set {A} and start S, back on B
        // pops, but back on A or S does nothing.
        onBackPressedDispatcher.addCallback(this) {
            val id = navController.currentDestination?.id
            if ((id == null || id != navController.graph.startDestinationId) &&
                !this@AbaraWizardActivity.getTopLevelDestinations().contains(id)) {
                navController.popBackStack()
            }
        }
        // 画面が切り替わるたびにメニューの表示状態を更新する
        navController.addOnDestinationChangedListener { _, _, _ -> invalidateOptionsMenu() }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed here. The method is final, so subclasses cannot override this pairing with
     * onResume.
     */
    final override fun onPause() {
        super.onPause()
        try {
            unregisterReceiver(networkStateReceiver)
        }
        catch (e: IllegalArgumentException) {}
    }

    /**
     * A fresh receiver is registered each time the activity resumes, matching the unregister in
     * onPause.
     */
    final override fun onResume() {
        super.onResume()
        networkStateReceiver = NetworkStateChangeReceiver()

        registerReceiver(
            networkStateReceiver,
            IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        )
    }

    /**
     * The transition is overridden after super.finish so that the closing animation replaces the
     * default exit; this happens only when the launching intent set the flag.
     */
    final override fun finish() {
        super.finish()
        if (needFinishAnimation) {
            overridePendingTransition(
                R.anim.anim_none,
                R.anim.anim_quit_abara_setup
            )
        }
    }

    /**
     * Inflates the wizard menu; whether its restart item shows is decided in onPrepareOptionsMenu.
     */
    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_wizard, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Called again after each invalidateOptionsMenu from the destination listener. The restart
     * item is hidden when the current destination id is in getMenuHiddenDestinations. It is shown
     * when the container or the current destination cannot be found, because contains(null) is
     * false for a set of Int.
     */
    final override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val restartSetupItem = menu?.findItem(R.id.action_restart_setup)
        val navigationContainer =
            this.supportFragmentManager.findFragmentById(R.id.setup_wizard_navigation_container)
        val navController = (navigationContainer as? NavHostFragment)?.navController
        restartSetupItem?.isVisible = !this.getMenuHiddenDestinations()
            .contains(navController?.currentDestination?.id)

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The restart item asks for confirmation first. Restart calls finish, which closes the whole
     * wizard with any requested animation; Cancel only dismisses the dialog.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_restart_setup) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.restart_setup))
                .setMessage(getString(R.string.restart_setup_message))
                .setPositiveButton(getString(R.string.restart)) { _, _ -> finish() }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
