/*
 * Drives the app under Robolectric the way a user would, for the UI tests in this package. start
 * builds MainActivity and polls until its scan is over, and startOnTheAp then taps the AP's row
 * and answers the login dialog. The other helpers find rows, collect text, and replay the
 * activities that a sign-in starts in turn. Every wait idles the main looper and sleeps between
 * polls, so background work gets time to post its results. The handoff helpers read Robolectric's
 * queue of started intents, and each read consumes an entry, so they must be called in the order
 * the app starts activities.
 */
package jp.belviren.stationradar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ap.ui.DeviceListAdapter;
import app.security.api.SecurityApi;
import app.settings3.ApScanFragment;
import app.settings3.ApSettingsFragment;
import app.settings3.BackupFragment;
import blocklist.ExpandableGroup;
import blocklist.MenuItemModel;
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity;
import stubs.ralbezo.StandInRouter;

/** What the tests do as a user would: start the app, wait for the scan, tap an AP row, log in. */
public final class AppDriver {
    private AppDriver() {}

    /** Starts MainActivity, the phone on the stand-in router's LAN, and waits for its scan of the LAN. */
    public static MainActivity start() throws InterruptedException {
        // Only the side effect of this call is wanted. Its result is not kept, and the activity is
        // built after it.
        StandInRouter.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs create through resume, so the scan may already be running when the wait
        // begins.
        waitForScan(activity);
        return activity;
    }

    /** Starts the app and opens the stand-in AP, logged in with its admin password. */
    public static MainActivity startOnTheAp() throws InterruptedException {
        MainActivity activity = start();
        // The row tap opens the AP detail, which shows the login dialog that logIn answers. The
        // password is read from the router at this moment, so a test that changes it later must
        // log in again with the new one.
        tapRow(activity, "02:1D:5A:00:00:01");
        logIn(activity, StandInRouter.get().adminPassword);
        return activity;
    }

    /** Idles the main looper until [condition] holds (at most 10 s) and once more after. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps, about 10 s in all. The condition is checked
        // before each idle, so a condition that already holds costs no wait.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // A timeout ends the loop without error; callers assert afterwards when the condition must
        // have held.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the item view of the scan-list row for [mac]. The row must be laid out, and rowOf
     * gives -1 for a MAC that is not listed.
     */
    public static void tapRow(MainActivity activity, String mac) {
        ((ApScanFragment) activity.currentFragment).recyclerView.findViewHolderForAdapterPosition(rowOf(activity, mac)).itemView.performClick();
        // Runs what the click posted to the main looper before the caller looks at the next
        // screen.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches the scan fragment's items in order for an exact, case-sensitive MAC match. The
     * first match wins and -1 means none.
     */
    public static int rowOf(MainActivity activity, String mac) {
        List<DeviceListAdapter.ListItem> items = ((ApScanFragment) activity.currentFragment).items;
        for (int i = 0; i < items.size(); i++) {
            // Rows without a device are skipped, so they never match.
            if (items.get(i).device != null && mac.equals(items.get(i).device.mac)) return i;
        }
        return -1;
    }

    /** Answers the detail screen's login dialog, the password to be saved, and waits for the login's end. */
    public static void logIn(MainActivity activity, String password) throws InterruptedException {
        // The dialog must already be showing under this tag; otherwise the lookup gives null and
        // the next line throws.
        BackupFragment.LoginDialog login = (BackupFragment.LoginDialog) activity.getSupportFragmentManager().findFragmentByTag("dialogLogin");
        login.nameEdit.setText("admin");
        login.passwordEdit.setText(password);
        login.saveCheck.setChecked(true);
        ((AlertDialog) login.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns when the login ends or after about 10 s, whichever comes first; it does not
        // assert.
        waitForLogin(activity);
    }

    public static void waitForLogin(MainActivity activity) throws InterruptedException {
        BackupFragment detail = (BackupFragment) activity.currentFragment;
        // An enabled web-settings button is taken as the sign of a finished login. currentFragment
        // is read once, so the detail must be the current screen when this is called.
        waitUntil(() -> detail.rootView.findViewById(R.id.button_web_settings).isEnabled());
    }

    public static void waitForScan(MainActivity activity) throws InterruptedException {
        // Idles once before the first poll, so work posted during setup runs before isScanning is
        // first read.
        ShadowLooper.idleMainLooper();
        // Allows up to 600 polls of 50 ms, about 30 s, which is longer than waitUntil allows.
        for (int i = 0; i < 600 && activity.isScanning(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        // Unlike waitUntil, this fails the test if the scan is still running.
        assertFalse(activity.isScanning());
    }

    /**
     * Walks the tree depth-first, parent before children, so the list follows the view tree's
     * order. Buttons and EditTexts count as TextViews, and views are included whatever their
     * visibility.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The activity started last, as the phone resolves and starts it. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> runStarted() throws Exception {
        // Takes the next recorded start off the application's queue, so successive calls walk the
        // starts in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An explicit intent names its class. An implicit one is resolved through the package
        // manager, as the device would do.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup() runs the new activity from create to resume, so whatever it starts in turn is
        // queued for the next call.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
    }

    /**
     * Hands what [started] finished with back to [requester], which started it for a result with
     * [request]: as on the phone, the requester was paused meanwhile and resumes with the result.
     */
    public static void returnResult(Activity requester, Intent request, Activity started) throws Exception {
        // Reads the result code and intent that [started] left on its shadow.
        ShadowActivity finished = shadowOf(started);
        // Pausing first matches the lifecycle a requester goes through while another activity runs
        // for it.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(requester);
        shadowOf(requester).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
        // performResume is a hidden framework method, so it is reached by reflection. It runs the
        // requester's resume after the result, in the order a device uses. A platform without this
        // exact signature makes getDeclaredMethod throw NoSuchMethodException.
        java.lang.reflect.Method resume = Activity.class.getDeclaredMethod("performResume", boolean.class, String.class);
        resume.setAccessible(true);
        resume.invoke(requester, false, "result");
        // Runs what the resume posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The account sign-in that [wizard] has just opened, run as the user would (see below); its
     * result goes back to [wizard]. True when the terms were asked.
     */
    public static boolean signIn(Activity wizard) throws Exception {
        // Pops the wizard's pending start-for-result, so the wizard must already have started the
        // sign-in. The popped intent is also the request that returnResult needs.
        ShadowActivity.IntentForResult login = shadowOf(wizard).getNextStartedActivityForResult();
        MelcoIdLoginActivity activity = Robolectric.buildActivity(MelcoIdLoginActivity.class, login.intent).setup().get();
        // Java picks the MelcoIdLoginActivity overload here by the static type, rather than
        // calling this method again.
        boolean terms = signIn(activity);
        returnResult(wizard, login.intent, activity);
        return terms;
    }

    /**
     * Signs in from the started sign-in [activity]: the sign-in page in the browser, back to the
     * app, the terms agreed when asked, until it finishes. True when the terms were asked.
     */
    @SuppressWarnings("unchecked")
    public static boolean signIn(MelcoIdLoginActivity activity) throws Exception {
        // The authorization request may be started by posted work, so this polls for it for up to
        // about 10 s.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent authorization = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Drops the starts recorded so far, so the runStarted calls below read only what the
        // manager activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The authorization intent names its activity, called the manager here. Its setup starts
        // the browser step that the next runStarted picks up.
        ActivityController<Activity> manager = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(authorization.getComponent().getClassName()), authorization).setup();
        runStarted();                      // the browser on the sign-in page
        runStarted();                      // the app's redirect, handed to the manager
        // The redirect started by the second step is delivered as a new intent to the paused
        // manager, which then resumes, as an activity brought back to the front would.
        manager.pause().newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).resume();
        // The manager's result goes back to the sign-in activity under the authorization request
        // it was started with.
        returnResult(activity, authorization, manager.get());
        // Either outcome ends the wait: a finished sign-in, or the terms screen with its consent
        // button.
        waitUntil(() -> activity.isFinishing() || activity.findViewById(R.id.consent_button) != null);
        // If the sign-in is still running here, the terms were asked.
        boolean terms = !activity.isFinishing();
        if (terms) {
            activity.findViewById(R.id.consent_button).performClick();
            // Agreeing lets the sign-in finish, and this waits up to about 10 s for that.
            waitUntil(activity::isFinishing);
        }
        return terms;
    }

    /** Opens the AP settings by a tap on their bottom navigation item, as the screen shows it, and waits for its list. */
    public static ApSettingsFragment openApSettings(MainActivity activity) throws InterruptedException {
        // The item is looked up in the bottom navigation only, so a hidden or absent item fails
        // the assertion below with its message.
        View item = activity.bottomNavigation.findViewById(R.id.item_ap_settings);
        assertTrue("the Settings item is not shown", item != null && item.isShown());
        item.performClick();
        ShadowLooper.idleMainLooper();
        // After one idle, the current fragment must already be the settings screen.
        Fragment fragment = activity.currentFragment;
        assertTrue(fragment instanceof ApSettingsFragment);
        // groups stays null until the list is loaded. The wait lasts up to about 10 s, and the
        // method returns even if groups is still null.
        waitUntil(() -> ((ApSettingsFragment) fragment).groups != null);
        return (ApSettingsFragment) fragment;
    }

    /** The first row [title] of the AP settings list, or null. */
    public static MenuItemModel row(ApSettingsFragment settings, String title) {
        // Groups are scanned in order, and the children within each, so with duplicate titles the
        // earliest row is returned. Matching is exact.
        for (ExpandableGroup group : settings.groups) {
            for (MenuItemModel child : group.children) {
                if (title.equals(child.title)) return child;
            }
        }
        return null;
    }

    /** Taps the last row [title] as the list shows it (the adapter's view of that row). */
    public static void clickRow(ApSettingsFragment settings, String title) {
        // Scans backwards through groups and children alike, so with duplicate titles the last row
        // is tapped, unlike row().
        for (int g = settings.groups.size() - 1; g >= 0; g--) {
            List<MenuItemModel> children = settings.groups.get(g).children;
            for (int c = children.size() - 1; c >= 0; c--) {
                if (title.equals(children.get(c).title)) {
                    // The adapter builds the row's view with no view to reuse, inside the group
                    // list, and the click reaches whatever listener the adapter put on that view.
                    // No row needs to be on screen.
                    settings.adapter.getChildView(g, c, false, null, settings.groupList).performClick();
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        // A title that is not in the list fails the test.
        throw new AssertionError("no row " + title);
    }

    /** The router paired with this app, its device control on and its licence made active here, ending in [days]. */
    public static void premium(StandInRouter router, int days) {
        // The credential saved for the app begins with the same id the router is given as paired,
        // so the two match.
        SecurityApi.saveCredential(RuntimeEnvironment.getApplication(), "app-7:secret");
        router.pairedAppId = "app-7".getBytes();
        router.securityEnabled = 1;
        router.licenseActivated = 1;
        // 24L makes the product a long. For example, 30 days is 2,592,000,000 ms, more than an int
        // holds (2,147,483,647). A negative [days] gives an expiry in the past.
        router.licenseExpireMillis = System.currentTimeMillis() + days * 24L * 3600 * 1000;
    }
}
