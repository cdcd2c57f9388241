/*
 * Robolectric tests for the internet guidance (PelnoNorActivity), reached through MainActivity and
 * the new-router setup guide at its internet page. The guide is built by hand from the intent that
 * the setup guide started. The object from StandInRouter.get() is changed before or between steps
 * (admin password, detection state, result and error code), and this decides which page comes
 * next. The router's replies and the guide's timers arrive later, so waitFor advances the main
 * looper and also sleeps in real time until a condition holds. Dialogs are found by tag in the
 * fragment manager of the current page; page, tap and handBack come from AddApTest.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AddApTest.*;
import static jp.belviren.stationradar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00200000Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00300000Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00500000Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01100010Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01200000Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01210000Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000020Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000030Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000900Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS11000000Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS41000000Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorActivity;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorViewModel;
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity;
import stubs.ralbezo.StandInRouter;

/** The internet-connection guidance, started from the new-router setup guide. */
@RunWith(RobolectricTestRunner.class)
public class InternetGuideTest {

    /**
     * The guide lists the router and logs in (a wrong password refused first), shows the
     * method of a connected router; with the router's PPPoE password missing it leads to the
     * account form, which refuses a bad address with its reason, takes the account, finds the
     * router connected and hands the router's data back to the setup guide.
     */
    @Test
    public void theGuideFindsTheConnectionAndTakesAPppoeAccount() throws Exception {
        StandInRouter router = StandInRouter.get();
        NewSetUpActivity setup = setupGuide();
        tap(setup, R.id.view_setupguide_common_d_button);
        // The internet page's button starts the guide for result, and the same intent is used
        // later to hand the result back.
        Intent started = Shadows.shadowOf(setup).getNextStartedActivityForResult().intent;
        PelnoNorActivity guide = Robolectric.buildActivity(PelnoNorActivity.class, started).setup().get();
        chooseTheRouter(guide);
        logIn(guide, "wrong");
        // A wrong admin password is answered by the dialog tagged IS00600000FragmentError.
        DialogFragment refused = waitForDialog(guide, "IS00600000FragmentError");
        ((AlertDialog) refused.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK on the refusal returns to the login page.
        assertTrue(page(guide) instanceof IS00500000Fragment);
        // Logs in with the right password this time and reaches the account form with its fields
        // in layout order.
        List<EditText> fields = accountForm(guide, router);
        fields.get(0).setText("user@isp.example");
        fields.get(1).setText("secret");
        // The octet 300 is above 255, so the address is refused, and the dialog must show the
        // R.string.min_max text as its reason.
        fields.get(2).setText("300.1.2.3");
        tap(guide, R.id.next_button);
        DialogFragment invalid = waitForDialog(guide, "IS01210000FragmentError");
        assertTrue(texts(invalid.requireDialog().getWindow().getDecorView()).contains(guide.getString(R.string.min_max)));
        ((AlertDialog) invalid.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty third field is accepted, and the account is taken.
        fields.get(2).setText("");
        tap(guide, R.id.next_button);
        // IS41000000 comes only after the router has been found connected.
        waitFor(() -> page(guide) instanceof IS41000000Fragment);
        tap(guide, R.id.view_setupguide_common_d_button);
        waitFor(guide::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(guide).getResultCode());

        // Hands the guide's result intent to the setup guide, as the system would when the guide
        // finishes.
        Shadows.shadowOf(setup).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(guide).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The setup guide's view model now holds the router that the guide returned, checked by
        // its MAC.
        assertEquals("02:1D:5A:00:00:01", setup.getViewModel().loggedInRouter.device.mac);
    }

    /** The phone turned while the guide shows the login's refusal: the page shows it again, and OK goes back. */
    @Test
    public void theRefusalShowsAgainAfterThePhoneIsTurned() throws Exception {
        NewSetUpActivity setup = setupGuide();
        tap(setup, R.id.view_setupguide_common_d_button);
        Intent started = Shadows.shadowOf(setup).getNextStartedActivityForResult().intent;
        // The controller is kept so that the guide can be recreated, as a turn of the phone does.
        ActivityController<PelnoNorActivity> controller = Robolectric.buildActivity(PelnoNorActivity.class, started).setup();
        chooseTheRouter(controller.get());
        logIn(controller.get(), "wrong");
        waitForDialog(controller.get(), "IS00600000FragmentError");
        PelnoNorActivity turned = controller.recreate().get();
        // The refusal is looked for again on the recreated activity, whose page must show it anew.
        DialogFragment refused = waitForDialog(turned, "IS00600000FragmentError");
        ((AlertDialog) refused.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(turned) instanceof IS00500000Fragment);
    }

    /**
     * A router still detecting when the poll's time is up after the PPPoE account leads to
     * the page that tells the Internet cannot be reached.
     */
    @Test
    public void aTimeoutAfterThePppoeAccountLeadsToTheResultPage() throws Exception {
        StandInRouter router = StandInRouter.get();
        PelnoNorActivity guide = guideWithTheRouter();
        List<EditText> fields = accountForm(guide, router);
        fields.get(0).setText("user@isp.example");
        fields.get(1).setText("secret");
        // A router left in DETECTING with result NONE never finishes, so only the poll's timeout
        // ends the wait.
        router.detectionStatus.setDetectionState(InternetDetectionStatus.DetectionState.DETECTING.toInteger());
        router.detectionStatus.setDetectionResult(InternetDetectionStatus.DetectionResult.NONE.toInteger());
        long timeout = PelnoNorViewModel.DEFAULT_TIMEOUT_MS;
        // The static timeout is lowered to 2000 ms so that it runs out well within waitFor's 30 s;
        // the finally block puts the old value back so later tests in the same JVM see the
        // default.
        PelnoNorViewModel.DEFAULT_TIMEOUT_MS = 2000;
        try {
            tap(guide, R.id.next_button);
            waitFor(() -> page(guide) instanceof IS05000030Fragment);
        } finally {
            PelnoNorViewModel.DEFAULT_TIMEOUT_MS = timeout;
        }
    }

    /**
     * A router that cannot connect leads through the guidance pages, by their Next buttons, to its
     * own settings page, whose Done ends the guide with the router.
     */
    @Test
    public void aRouterThatCannotConnectIsGuidedToItsSettings() throws Exception {
        StandInRouter router = StandInRouter.get();
        // With the ConnectionFailed error code, detection after login leads to IS05000020, then
        // IS05000900, then IS11000000.
        router.detectionStatus.setErrorCode(InternetDetectionStatus.ErrorCode.ConnectionFailed.toInteger());
        PelnoNorActivity guide = guideWithTheRouter();
        logIn(guide, router.adminPassword);
        waitFor(() -> page(guide) instanceof IS05000020Fragment);
        tapNext(guide);
        assertTrue(page(guide) instanceof IS05000900Fragment);
        tapNext(guide);
        assertTrue(page(guide) instanceof IS11000000Fragment);
        // The toolbar's menu is updated by posted work, so the looper is idled before the Done
        // item is read.
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) guide.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.doneMenu).isVisible());
        menu.performIdentifierAction(R.id.doneMenu, 0);
        waitFor(guide::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(guide).getResultCode());
    }

    /**
     * A router whose internet cable is out is shown the cable guide, which offers Next only;
     * with the cable back, Next detects the connection again.
     */
    @Test
    public void theCableGuideOffersNextOnly() throws Exception {
        StandInRouter router = StandInRouter.get();
        // With the InternetCable error code, login leads to the cable page IS01100010.
        router.detectionStatus.setErrorCode(InternetDetectionStatus.ErrorCode.InternetCable.toInteger());
        PelnoNorActivity guide = guideWithTheRouter();
        logIn(guide, router.adminPassword);
        waitFor(() -> page(guide) instanceof IS01100010Fragment);
        // isShown also checks the parents, so a hidden back button fails even when its own
        // visibility is set.
        assertFalse(page(guide).requireView().findViewById(R.id.back_button).isShown());
        assertTrue(page(guide).requireView().findViewById(R.id.next_button).isShown());
        // The error is cleared before Next, so the detection that runs again succeeds and moves on
        // to IS01200000.
        router.detectionStatus.setErrorCode(InternetDetectionStatus.ErrorCode.NONE.toInteger());
        tap(guide, R.id.next_button);
        waitFor(() -> page(guide) instanceof IS01200000Fragment);
    }

    /** Logs in, finds the router's PPPoE password missing and opens the account form: its fields. */
    private static List<EditText> accountForm(PelnoNorActivity guide, StandInRouter router) throws InterruptedException {
        logIn(guide, router.adminPassword);
        waitFor(() -> page(guide) instanceof IS01200000Fragment);
        // The page first names automatic DHCP, the detection result before it is changed.
        assertTrue(texts(page(guide).requireView()).contains(guide.getString(R.string.sq0120_0000_auto_dhcp)));
        // The result is switched to PPPoE while the page is shown; the page's back_button then
        // leads to the account form IS01210000.
        router.detectionStatus.setDetectionResult(InternetDetectionStatus.DetectionResult.PPPoE.toInteger());
        tap(guide, R.id.back_button);
        waitFor(() -> page(guide) instanceof IS01210000Fragment);
        List<EditText> fields = new ArrayList<>();
        // The walk is depth-first in layout order: index 0 is the user, 1 the password and 2 the
        // address field.
        editTexts(page(guide).requireView(), fields);
        return fields;
    }

    private static void tapNext(PelnoNorActivity guide) {
        // performClick also works on a hidden view, so the button is first checked to be shown.
        assertTrue(page(guide).requireView().findViewById(R.id.view_setupguide_common_vertical_button0).isShown());
        tap(guide, R.id.view_setupguide_common_vertical_button0);
    }

    /** From the start, the router screen's setup guide at its internet page. */
    private static NewSetUpActivity setupGuide() throws InterruptedException {
        MainActivity activity = start();
        NewSetUpActivity setup = Robolectric.buildActivity(NewSetUpActivity.class, openSetupGuide(activity)).setup().get();
        toInternetPage(setup);
        return setup;
    }

    /** The guide started from the setup guide's internet page, with the stand-in router chosen. */
    private static PelnoNorActivity guideWithTheRouter() throws InterruptedException {
        NewSetUpActivity setup = setupGuide();
        // On the setup guide's internet page, this button starts the guidance for result.
        tap(setup, R.id.view_setupguide_common_d_button);
        Intent started = Shadows.shadowOf(setup).getNextStartedActivityForResult().intent;
        PelnoNorActivity guide = Robolectric.buildActivity(PelnoNorActivity.class, started).setup().get();
        chooseTheRouter(guide);
        return guide;
    }

    /** Waits for the routers found, taps the stand-in's row and Next. */
    private static void chooseTheRouter(PelnoNorActivity guide) throws InterruptedException {
        // IS00200000 searches with Next hidden, and IS00300000 lists the routers it found.
        assertTrue(page(guide) instanceof IS00200000Fragment);
        assertFalse(page(guide).requireView().findViewById(R.id.next_button).isShown());
        waitFor(() -> page(guide) instanceof IS00300000Fragment);
        RecyclerView list = page(guide).requireView().findViewById(R.id.bulk_inserter);
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A finger's down and up at the row's center, 50 ms apart, which is well under the
        // long-press timeout; the list selects rows from touches, not from performClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The vertical button must lead to the login page IS00500000 once the router is selected.
        tap(guide, R.id.view_setupguide_common_vertical_button0);
        assertTrue(page(guide) instanceof IS00500000Fragment);
    }

    private static void logIn(PelnoNorActivity guide, String password) {
        View view = page(guide).requireView();
        ((EditText) view.findViewById(R.id.is00500000_username_input)).setText("admin");
        ((EditText) view.findViewById(R.id.is00500000_password_input)).setText(password);
        // The user name is always admin; only the password changes between tests.
        tap(guide, R.id.view_setupguide_common_button);
    }

    private static DialogFragment waitForDialog(PelnoNorActivity guide, String tag) throws InterruptedException {
        // The dialog is looked for by tag in the fragment manager that holds the current page.
        waitFor(() -> page(guide).getParentFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) page(guide).getParentFragmentManager().findFragmentByTag(tag);
    }

    /** Lets the router's replies and the guide's timers come (at most 30 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 120 rounds of 250 ms: at most 30 s of looper time, plus the same in real time for
        // threads that post their replies to the main looper.
        for (int i = 0; i < 120 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        // Checked once more, so a condition that never held fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    private static void editTexts(View view, List<EditText> out) {
        // Depth-first, each view before its children, so the fields come in layout order.
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) editTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
