/*
 * Drives MainActivity under Robolectric through the AppDriver helpers and the StandInRouter
 * singleton, whose fields are set before start() so the first read of the router sees them. Each
 * test moves the app by menu actions, row clicks and Back, then runs posted work with
 * ShadowLooper.idleMainLooper() or polls with waitUntil before checking the screen, the router or
 * the app's own state. The rows helper flattens the loaded AP settings groups into row titles for
 * the premium check.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.dialog.AlertDialogFragment;
import app.settings3.ApSettingsFragment;
import app.settings3.BackupFragment;
import blocklist.ExpandableGroup;
import blocklist.MenuItemModel;
import stubs.ralbezo.StandInRouter;

/** What many screens rest on: Back from the Java screens, the progress of a request, the paired and ready state and its release. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBaseTest {

    /** Back leaves About for the app settings, and the kids-timer device list for the AP settings. */
    @Test
    public void backLeavesJavaScreensForTheirReturnPage() throws Exception {
        // Set before start() so the router reports it from the activity's first read; the
        // kids-timer row clicked further down is looked up by its title.
        StandInRouter.get().kidsTimerEnabled = true;
        MainActivity activity = start();
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_settings, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.AppSettings, activity.currentScreen);
        ListView menu = activity.findViewById(R.id.menu_list);
        // Builds row 0 straight from the adapter and clicks it, so no layout pass of the ListView
        // is needed; the next assert shows this row leads to About.
        menu.getAdapter().getView(0, null, menu).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.About, activity.currentScreen);
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.AppSettings, activity.currentScreen);

        // Jumps straight to the AP list with no transition; the MAC tapped next must match the
        // router's so that its row exists.
        activity.showScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.NONE, false);
        waitForScan(activity);
        tapRow(activity, "02:1D:5A:00:00:01");
        logIn(activity, StandInRouter.get().adminPassword);
        ApSettingsFragment settings = openApSettings(activity);
        clickRow(settings, activity.getString(R.string.title_kids_timer));
        assertEquals(MainActivity.ListScreen.APKidsTimerList, activity.currentScreen);
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.APSetting, activity.currentScreen);
    }

    /** The AP settings' save and firmware check end with their result shown and no progress left. */
    @Test
    public void progressClosesWhenTheResultShows() throws Exception {
        MainActivity activity = startOnTheAp();
        ApSettingsFragment settings = openApSettings(activity);
        // Cleared so the wait below can only pass once the menu action has loaded the groups
        // again; with the old list left in place it would pass at once.
        settings.groups = null;
        activity.toolbar.getMenu().performIdentifierAction(2131231570, 0);
        waitUntil(() -> settings.groups != null && !settings.refreshPending);
        assertNull(activity.progressDialog);

        // With the latest version equal to the installed one the check has nothing newer to offer,
        // and its result comes as the dialogAlert fragment waited on below.
        StandInRouter.get().fwLatestVersion = StandInRouter.get().fwVersion;
        clickRow(settings, activity.getString(R.string.firmware_update_view));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialogAlert") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialogAlert") instanceof AlertDialogFragment);
        assertNull(activity.progressDialog);
    }

    /**
     * A router paired with this app, its licence made active here, shows the premium rows; one that
     * reports first-setup support shows that group.
     */
    @Test
    public void aPairedApWithAnActiveLicenceShowsThePremiumRows() throws Exception {
        // Applied to the router before start() so the first read of the AP already sees the
        // licence.
        premium(StandInRouter.get(), 30);
        MainActivity activity = startOnTheAp();
        List<String> rows = rows(openApSettings(activity));
        assertTrue(rows.contains(activity.getString(R.string.setting_parental_control)));
        assertTrue(rows.contains(activity.getString(R.string.ap_settings_block_unknown)));
        assertTrue(rows.contains(activity.getString(R.string.setting_block_list)));
        assertTrue(rows.contains(activity.getString(R.string.title_first_setup)));
        assertTrue(activity.currentState.device.isSecurityPaired);

    }

    /** OK on the release offered by the AP detail's security row: the AP is read again, no longer paired. */
    @Test
    public void theReleaseFromTheSecurityRowLeavesTheApUnpaired() throws Exception {
        premium(StandInRouter.get(), 30);
        MainActivity activity = startOnTheAp();
        // Starting on the AP lands on its detail screen, a BackupFragment; securityRow indexes its
        // adapter items.
        BackupFragment detail = (BackupFragment) activity.currentFragment;
        assertEquals(activity.getString(R.string.ap_detail_security_paired), detail.adapter.items.get(detail.securityRow).value);
        RecyclerView rows = detail.rootView.findViewById(R.id.ap_detail_list);
        rows.findViewHolderForAdapterPosition(detail.securityRow).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The pairing question is a child fragment of the detail screen, so it is looked up in
        // that fragment's child manager, not the activity's.
        DialogFragment ask = (DialogFragment) detail.getChildFragmentManager().findFragmentByTag("DialogPairing");
        ask.getDialog().findViewById(2131231099).performClick();
        // The release runs in the background, so all three must hold: progress closed, the AP
        // state read again, and the security row's text changed; apState.loaded alone could still
        // be true from the first read.
        waitUntil(() -> activity.progressDialog == null && detail.apState.loaded
                && !activity.getString(R.string.ap_detail_security_paired).equals(detail.adapter.items.get(detail.securityRow).value));
        assertEquals(0, StandInRouter.get().pairedAppId.length);
        assertEquals(activity.getString(R.string.ap_detail_security_none), detail.adapter.items.get(detail.securityRow).value);
        assertFalse(activity.apDatabase.getApDao().findApByMac("02:1D:5A:00:00:01").isSecurityPaired);
    }

    /**
     * Titles of every child of every group, in group order; the groups must be loaded, since a
     * null list throws here.
     */
    private static List<String> rows(ApSettingsFragment settings) {
        List<String> out = new ArrayList<>();
        for (ExpandableGroup group : settings.groups) {
            for (MenuItemModel child : group.children) out.add(child.title);
        }
        return out;
    }
}
