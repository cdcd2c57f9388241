/*
 * Robolectric tests for adding an AP, driven from MainActivity through AppDriver's start and
 * waitForScan. Robolectric does not launch activities that the app starts, so each test reads the
 * started intent from the activity's shadow, builds the activity itself, and later feeds its
 * result back with receiveResult. The static helpers find the current page of a nav host, click
 * views on it and hand results back; InternetGuideTest imports them too. After each click the main
 * looper is idled, so that posted navigation and fragment work has run before the next assertion.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ap.ui.ApState;
import app.database.dao.AccessPoint;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity;
import jp.belviren.stationradar.setupwizard.ActivitySetupWizard;
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NW00109999Fragment;
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity;

/** Adding an AP: the chooser and its screens, the new-router setup guide. */
@RunWith(RobolectricTestRunner.class)
public class AddApTest {

    /** The chooser opens the router and the extender screen; Back returns from each, then to the AP list. */
    @Test
    public void theChooserOpensTheSetupScreensAndBackReturns() throws Exception {
        MainActivity activity = start();
        // Opens the chooser from the toolbar menu; the screen changes only after the looper has
        // been idled.
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_add_ap, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.AddApSettings, activity.currentScreen);
        // Row 0 opens the router screen and row 1 opens the extender screen; after Back, each one
        // must return to the chooser.
        for (int row = 0; row < 2; row++) {
            tapChooserRow(activity, row);
            assertEquals(row == 0 ? MainActivity.ListScreen.SetUpWifiRouter : MainActivity.ListScreen.SetUpExtender, activity.currentScreen);
            activity.getOnBackPressedDispatcher().onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(MainActivity.ListScreen.AddApSettings, activity.currentScreen);
        }
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitForScan(activity);
        assertEquals(MainActivity.ListScreen.AP_list, activity.currentScreen);
    }

    /**
     * The router screen opens the new-router setup guide; its bar moves with its pages as the
     * guide goes through to its end, each guide it opens handed back done; its end returns to the
     * AP list.
     */
    @Test
    public void theSetupGuideMovesItsBarToItsEnd() throws Exception {
        MainActivity activity = start();
        Intent guideIntent = openSetupGuide(activity);
        // Built by hand from the returned intent, because the started activity is not launched on
        // its own.
        NewSetUpActivity guide = Robolectric.buildActivity(NewSetUpActivity.class, guideIntent).setup().get();
        LinearProgressIndicator bar = guide.findViewById(R.id.progress);
        List<Integer> seen = new ArrayList<>();
        // Progress is recorded once at each page, and the values are checked in order at the end.
        seen.add(bar.getProgress());
        tap(guide, R.id.view_setupguide_common_d_button);
        seen.add(bar.getProgress());
        tap(guide, R.id.view_setupguide_common_d_button);
        // The page started a sub-activity for result and moves on only when it gets that result,
        // so RESULT_OK is handed back here.
        handBack(guide, Activity.RESULT_OK, null);
        seen.add(bar.getProgress());
        tap(guide, R.id.ws00130000_button_next);
        handBack(guide, Activity.RESULT_OK, null);
        seen.add(bar.getProgress());
        tap(guide, R.id.view_setupguide_common_d_button);
        handBack(guide, Activity.RESULT_OK, null);
        // Runs the work posted within the next second of looper time, after which the last page
        // (NW00109999) is shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(NW00109999Fragment.class, page(guide).getClass());
        seen.add(bar.getProgress());
        assertFalse(bar.isIndeterminate());
        // The bar moves in steps of about a sixth (0, 17, 33, 50) and jumps to 100 on the last
        // page, where it is determinate.
        assertEquals(Arrays.asList(0, 17, 33, 50, 100), seen);

        tap(guide, R.id.view_setupguide_common_d_button);
        assertTrue(guide.isFinishing());
        // Copies the guide's result code and intent into MainActivity, as the system would when
        // the guide finishes.
        Shadows.shadowOf(activity).receiveResult(guideIntent, Shadows.shadowOf(guide).getResultCode(), Shadows.shadowOf(guide).getResultIntent());
        waitForScan(activity);
        assertEquals(MainActivity.ListScreen.AP_list, activity.currentScreen);
    }

    /** The security campaign that the setup guide opens names the router's own kind of security. */
    @Test
    public void theSecurityCampaignNamesTheRoutersKind() {
        ApState router = new ApState();
        router.device = new AccessPoint();
        router.device.apInfo = new APInfo();
        // Marks the router's security as WTB2, so the campaign title must contain the text of
        // R.string.device_wtb2.
        router.device.apInfo.setSecurityFunctions(APInfo.SecurityFunctions.WTB2.toInteger());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySetupWizard.class)
                .putExtra(ActivitySetupWizard.ARG_IS_SHOW_SECURITY_CAMPAIGN, true)
                .putExtra(ActivitySetupWizard.ARG_IS_SHOW_WIRELESS_SETTING, false)
                .putExtra(ActivitySetupWizard.ARG_ROUTER_DATA, router);
        ActivitySetupWizard wizard = Robolectric.buildActivity(ActivitySetupWizard.class, intent).setup().get();
        TextView title = wizard.findViewById(R.id.text_content_title);
        assertTrue(title.getText().toString().contains(wizard.getString(R.string.device_wtb2)));
    }

    /** The phone turned on the security wizard's second page (its terms): the wizard stays on that page. */
    @Test
    public void theSecurityWizardKeepsItsPageWhenThePhoneIsTurned() {
        ApState router = new ApState();
        router.deviceControlEnabled = true;
        router.device = new AccessPoint();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySetupWizard.class)
                .putExtra(ActivitySetupWizard.ARG_IS_SHOW_SECURITY_CAMPAIGN, false)
                .putExtra(ActivitySetupWizard.ARG_IS_SHOW_WIRELESS_SETTING, false)
                .putExtra(ActivitySetupWizard.ARG_ROUTER_DATA, router);
        // The controller is kept so that recreate() can destroy the activity and build it again
        // from its saved state, as a turn of the phone does.
        ActivityController<ActivitySetupWizard> controller = Robolectric.buildActivity(ActivitySetupWizard.class, intent).setup();
        // The primary button moves the wizard to its second page before the turn.
        controller.get().findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();
        ActivitySetupWizard turned = controller.recreate().get();
        TextView title = turned.findViewById(R.id.text_content_title);
        assertEquals(turned.getString(R.string.setup_security_eula_title), title.getText().toString());
    }

    /** Opens the router screen from the AP list's "add AP" and taps its setup; returns the guide's intent. */
    static Intent openSetupGuide(MainActivity activity) {
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_add_ap, 0);
        ShadowLooper.idleMainLooper();
        tapChooserRow(activity, 0);
        activity.currentFragment.requireView().findViewById(R.id.head_menu_second_button).performClick();
        ShadowLooper.idleMainLooper();
        // Takes the entry off the shadow's queue of started activities, so the next call sees the
        // next one.
        return Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Goes through the setup guide's first pages to its internet page (IS00000000). */
    static void toInternetPage(NewSetUpActivity guide) {
        // These are the same taps and results as in the first part of
        // theSetupGuideMovesItsBarToItsEnd, stopping before the last tap there.
        tap(guide, R.id.view_setupguide_common_d_button);
        tap(guide, R.id.view_setupguide_common_d_button);
        handBack(guide, Activity.RESULT_OK, null);
        tap(guide, R.id.ws00130000_button_next);
        handBack(guide, Activity.RESULT_OK, null);
    }

    static Fragment page(SetUpGuideActivity guide) {
        NavHostFragment host = (NavHostFragment) guide.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the page on screen, so page() always reads
        // the current destination.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void tap(SetUpGuideActivity guide, int id) {
        // The id is looked up only inside the current page's view, so a tap right after navigation
        // reaches the new page.
        page(guide).requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands the result of the activity [guide] started last back to it, as the host would. */
    static void handBack(SetUpGuideActivity guide, int code, Intent data) {
        // Uses the newest unread intent started for result, so the result goes back with the
        // request that the page made.
        Intent started = Shadows.shadowOf(guide).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(guide).receiveResult(started, code, data);
        ShadowLooper.idleMainLooper();
    }

    static void tapChooserRow(MainActivity activity, int row) {
        ListView list = activity.findViewById(R.id.list);
        // getView builds a row of its own, so this click reaches the row's click listener and not
        // the list's item click.
        list.getAdapter().getView(row, null, list).performClick();
        ShadowLooper.idleMainLooper();
    }
}
