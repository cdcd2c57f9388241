/*
 * Base class for the host activity's screens. Fragments extend it to get navigation, alerts,
 * progress and analytics helpers, and all of these go through the MainActivity host. Navigation
 * passes its arguments to the host's showScreen, which hands them to the target screen's onNotify;
 * the immediate and deferred variants differ only in one boolean. An alert from showDialog reports
 * back to the same fragment through the Callback methods, keyed by request code. Helpers that go
 * through mainActivity do nothing when the fragment is detached or has another host, while
 * deviceState throws IllegalStateException instead.
 */
package app.common

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.ap.ui.ApState
import app.dialog.AlertDialogFragment
import app.wizard.ScreenTrackingFragment
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity

/**
 * Base of the screens. A screen of [MainActivity] gets its arguments through [onNotify], handles
 * back in [isSecondaryScreen], and moves to another screen with [openScreen] or
 * [openScreenDeferred]. Its analytics code ([pageId]) is logged as a screen view each time it
 * resumes.
 */
open class BaseFragment : ScreenTrackingFragment(), AlertDialogFragment.Callback {

    /** Analytics code of the screen, e.g. "8000-0000"; null logs nothing. */
    open val pageId: String?
        get() = null

    /** The host when it is a MainActivity, else null. */
    open val mainActivity: MainActivity?
        get() = activity as? MainActivity

    /** State of the AP the host has open; the AP screens are shown only while one is. */
    open val deviceState: ApState
        get() = checkNotNull(mainActivity?.currentState) { "no access point is open" }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so coming back from another activity or from
        // the background logs the screen again.
        mFirebaseAnalyticsUtil.logScreenView(pageId)
    }

    /**
     * Back was pressed. Returns true when the screen handled it; false lets the host go back.
     */
    open fun isSecondaryScreen(): Boolean = false

    /**
     * The arguments given to the host's switcher for this screen, before it is shown.
     */
    open fun onNotify(vararg data: Any?) {}

    /** Shows [atScreen]; [info] goes to its onNotify. */
    open fun openScreen(atScreen: MainActivity.ListScreen, direction: MainActivity.Direction, vararg info: Any?) {
        // info goes through MainActivity.noArgsIfNull before it is spread, so the target screen's
        // onNotify receives whatever that helper returns.
        mainActivity?.showScreen(atScreen, direction, false, *MainActivity.noArgsIfNull(info))
    }

    /**
     * Shows [screen] once the current event is over (a back press, a dialog button, a worker
     * thread).
     */
    open fun openScreenDeferred(
        screen: MainActivity.ListScreen,
        direction: MainActivity.Direction,
        addToBackStack: Boolean,
        vararg info: Any?
    ) {
        // The only difference from openScreen is that true, not false, is passed as the third
        // argument of showScreen.
        mainActivity?.showScreen(screen, direction, true, *MainActivity.noArgsIfNull(info))
    }

    /** Back to the AP list; with [refresh] the list scans again. */
    open fun setMainScreen(refresh: Boolean) {
        // refresh reaches the AP list screen as the only argument of its onNotify.
        openScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.RIGHT, refresh)
    }

    /**
     * Starts the new-router setup guide through [launcher], handing it the routers the wizards
     * have logged in to.
     */
    open fun startManual(launcher: ActivityResultLauncher<Intent>?) {
        // With no MainActivity host nothing is launched. A null launcher also launches nothing,
        // although the intent is still built.
        val host = mainActivity ?: return
        val intent = Intent(requireContext(), NewSetUpActivity::class.java)
        // The host's routerDataByMac is read at call time, so routers logged in to after this call
        // are not in the intent.
        intent.putExtra("EXTRA_PARAMS", NewSetUpActivity.LoggedInRouterParams(host.routerDataByMac))
        launcher?.launch(intent)
    }

    /**
     * A request may go to the AP only while the phone is on a network (connection type neither 1
     * nor 2).
     */
    open fun isSetupAllowed(): Boolean {
        // A detached fragment has no context, and that case counts as not allowed.
        val context = context ?: return false
        val state = NetworkUtils.getWifiConnectionState(context)
        return state != 1 && state != 2
    }

    /**
     * A one-button alert that can be cancelled; its button reports [requestCode] to this screen.
     * It is shown only while the screen is resumed.
     */
    open fun showDialog(requestCode: Int, title: String?, message: String?, positiveLabel: String?) {
        // The builder gets this fragment, so button, cancel and dismiss events come back to the
        // Callback methods below with requestCode.
        val builder = AlertDialogFragment.Builder(this)
        builder.title = title
        builder.message = message
        builder.positiveLabel = positiveLabel
        builder.negativeLabel = null
        builder.cancelable = true
        builder.requestCode = requestCode
        builder.tag = "dialogAlert"
        // When the screen is not resumed, the alert is dropped and not queued, so no callback ever
        // arrives for it.
        if (isResumed) builder.show()
    }

    open fun showSimpleAlert(title: String?, message: String?) {
        // Uses request code -1 and passes no positive label. Title and message are shown as given.
        showDialog(-1, title, message, null)
    }

    open fun showProgress(show: Boolean) {
        // The message is always empty and the third argument always false; only show changes
        // between calls.
        mainActivity?.showProgressDialog("", show, false)
    }

    open fun hideProgress() {
        mainActivity?.dismissProgressDialog()
    }

    /**
     * A button of an alert shown by [showDialog] was pressed; [requestCode] tells which alert.
     * The alerts report to the screen that showed them, so every screen takes these three.
     */
    override fun onButtonClicked(requestCode: Int, which: Int) {}

    /**
     * Does nothing here. A screen that must react to a cancelled alert overrides it.
     */
    override fun onCancelled(requestCode: Int) {}

    override fun onDismissed(requestCode: Int) {}

    /**
     * Rebuilds the host's options menu for the current state of the screen. The screens call it
     * when a request's result is in, so the progress shown for the request closes here.
     */
    open fun reloadMainView() {
        mainActivity?.dismissProgressDialog()
        // invalidateOptionsMenu tells the activity that its options menu has changed, so the menu
        // is built again.
        activity?.invalidateOptionsMenu()
    }
}
