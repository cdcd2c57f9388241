/*
 * Exercises MainActivity's AP settings against StandInRouter. Each test starts on the AP through
 * AppDriver, then changes router fields directly or taps setting rows. Before asserting on rows,
 * on the activity's currentState and on the router's fields, it waits for the fragment's
 * refreshPending or the block list's upToDate to clear. startPaired saves an FCM token and calls
 * premium on the router with 30 before starting. The private helpers answer the confirmation
 * dialog, find the alert fragment by its tag, and add or edit block rules through the list's
 * views.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog.ConfirmDialogFragment;
import app.settings3.ApSettingsFragment;
import app.settings3.BlockController;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.stationradar.fcmservice.ServiceFCMReceiver;
import stubs.ralbezo.StandInRouter;

/** AP settings: the menu, device control, the security toggles, block unknown devices, the block list. */
@RunWith(RobolectricTestRunner.class)
public class ApSettingsTest {

    /** The menu shows the router's switches, and the save reads them again after a change on the router. */
    @Test
    public void menuShowsTheRouterAndRefreshesAfterAChangeOnIt() throws Exception {
        MainActivity activity = startOnTheAp();
        ApSettingsFragment settings = openApSettings(activity);
        // Both switches start off, matching the router's initial fields.
        assertFalse(row(settings, activity.getString(R.string.setting_device_control)).checked);
        assertFalse(row(settings, activity.getString(R.string.setting_kids_timer)).checked);

        // The router is changed directly, without the app, so only a fresh read from it can turn
        // the rows on.
        StandInRouter.get().kidsTimerEnabled = true;
        StandInRouter.get().securityEnabled = 1;
        // Invoking this menu item must start the re-read, because refreshPending is what the next
        // line waits on.
        activity.toolbar.getMenu().performIdentifierAction(2131231570, 0);
        waitUntil(() -> !settings.refreshPending);
        assertTrue(row(settings, activity.getString(R.string.setting_kids_timer)).checked);
        assertTrue(row(settings, activity.getString(R.string.setting_device_control)).checked);
        // With securityEnabled 1, the session row is listed. The refusal test expects that row to
        // be absent while device control is off.
        assertTrue(row(settings, activity.getString(R.string.setting_session)) != null);
    }

    /**
     * Device control on is refused by the licence server; the switch, the menu and the router
     * stay off, and the next tap asks to switch it on again.
     */
    @Test
    public void deviceControlOnIsRefusedAndLeavesEverythingOff() throws Exception {
        MainActivity activity = startOnTheAp();
        ApSettingsFragment settings = openApSettings(activity);
        String title = activity.getString(R.string.setting_device_control);
        // Tapping the row asks for confirmation first, and confirm presses the positive button.
        clickRow(settings, title);
        confirm(activity);
        // Waits for both the alert and the switch dropping back to off, because the refusal
        // arrives some time after the confirmation.
        waitUntil(() -> alert(activity) != null && !row(settings, title).checked);
        assertEquals(activity.getString(R.string.web_site_connect_err_message), alert(activity).getArguments().getString("message"));
        assertFalse(activity.currentState.deviceControlEnabled);
        assertFalse(row(settings, title).checked);
        clickRow(settings, title);
        // The second tap sets deviceControlEnabled before any answer is given, so the negative
        // answer is what has to keep the router and the reopened list off.
        assertTrue(activity.currentState.deviceControlEnabled);
        answer(activity, DialogInterface.BUTTON_NEGATIVE);

        // Reopening builds the list from the activity's state, so these rows show what the
        // activity kept, not the earlier fragment's switches.
        ApSettingsFragment again = reopenApSettings(activity);
        assertFalse(row(again, activity.getString(R.string.setting_device_control)).checked);
        assertNull(row(again, activity.getString(R.string.setting_session)));
        // The router was never changed: security is still 0 and no app id is paired.
        assertEquals(0, StandInRouter.get().securityEnabled);
        assertEquals(0, StandInRouter.get().pairedAppId.length);
    }

    /** Device control off, on an AP paired with another app: the dialog says so and the switch stays off. */
    @Test
    public void deviceControlOffOnAnApPairedWithAnotherAppSaysSo() throws Exception {
        // These fields are set before startOnTheAp, so the first read already sees an AP paired
        // with another app.
        StandInRouter.get().securityEnabled = 1;
        StandInRouter.get().pairedAppId = "other-app".getBytes();
        MainActivity activity = startOnTheAp();
        clickRow(openApSettings(activity), activity.getString(R.string.setting_device_control));
        confirm(activity);
        waitUntil(() -> alert(activity) != null);
        assertEquals(activity.getString(R.string.ap_detail_security_other), alert(activity).getArguments().getString("message"));
        assertFalse(activity.currentState.deviceControlEnabled);
        // The other app's pairing is left in place on the router.
        assertEquals("other-app", new String(StandInRouter.get().pairedAppId));
    }

    /** Device control off, on an AP paired with this app: the router releases it, and after Save the switch shows off. */
    @Test
    public void deviceControlOffOnAnApPairedWithThisAppStaysOffAfterSave() throws Exception {
        MainActivity activity = startPaired();
        ApSettingsFragment settings = openApSettings(activity);
        String title = activity.getString(R.string.setting_device_control);
        clickRow(settings, title);
        confirm(activity);
        // Waits for the router to drop the pairing and the fragment to settle, then reads again
        // through the menu, so the check covers what the router reports and not only the local
        // switch.
        waitUntil(() -> StandInRouter.get().pairedAppId.length == 0 && !settings.refreshPending);
        activity.toolbar.getMenu().performIdentifierAction(2131231570, 0);
        waitUntil(() -> !settings.refreshPending);
        assertFalse(row(settings, title).checked);
        assertEquals(0, StandInRouter.get().securityEnabled);
    }

    /** With a paired AP and an active licence, parental control, session and UPnP pairing reach the router. */
    @Test
    public void securityTogglesReachTheRouter() throws Exception {
        MainActivity activity = startPaired();
        ApSettingsFragment settings = openApSettings(activity);
        clickRow(settings, activity.getString(R.string.setting_parental_control));
        // Each toggle is waited for on its own, so the second tap comes after the first write has
        // ended.
        waitUntil(() -> !settings.refreshPending);
        clickRow(settings, activity.getString(R.string.setting_session));
        waitUntil(() -> !settings.refreshPending);
        assertEquals(1, StandInRouter.get().parentalEnabled);
        assertEquals(1, StandInRouter.get().vulnerabilityEnabled);

        clickRow(settings, activity.getString(R.string.setting_upnp_pairing));
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the choice list must store 1 as the router's upnpBlockAction and show
        // setting_pairing_deny as the row's subtitle.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        waitUntil(() -> !settings.refreshPending);
        assertEquals(1, StandInRouter.get().upnpBlockAction);
        assertEquals(activity.getString(R.string.setting_pairing_deny), row(settings, activity.getString(R.string.setting_upnp_pairing)).subtitle);
    }

    /** Block unknown devices (re)pairs the AP with this app, then releases it; the switch shows each. */
    @Test
    public void blockUnknownDevicesTurnsOnAndOff() throws Exception {
        MainActivity activity = startPaired();
        ApSettingsFragment settings = openApSettings(activity);
        String title = activity.getString(R.string.ap_settings_block_unknown);
        clickRow(settings, title);
        waitUntil(() -> !settings.refreshPending);
        // Pairing is first checked on the router; the reopened list must then show the switch on,
        // taken from the activity's state.
        assertEquals("app-7", new String(StandInRouter.get().pairedAppId));
        ApSettingsFragment again = reopenApSettings(activity);
        assertTrue(row(again, title).checked);

        // A tap on the reopened list releases the pairing. The switch and device.blockUnknown must
        // both follow it to off.
        clickRow(again, title);
        waitUntil(() -> !again.refreshPending);
        assertEquals(0, StandInRouter.get().pairedAppId.length);
        assertFalse(row(again, title).checked);
        assertFalse(activity.currentState.device.blockUnknown);
    }

    /** Two URL rules added, one edited and one deleted on the router from the block list. */
    @Test
    public void blockListAddsEditsAndDeletesRulesOnTheRouter() throws Exception {
        MainActivity activity = startPaired();
        clickRow(openApSettings(activity), activity.getString(R.string.setting_block_list));
        assertEquals(MainActivity.ListScreen.APSecurityBlockUrlList, activity.currentScreen);
        BlockController list = (BlockController) activity.currentFragment;
        // upToDate becomes true once the list holds the router's rules. Every step below waits on
        // it or on the router's own list.
        waitUntil(() -> list.upToDate);
        for (String url : new String[]{"one.example", "two.example"}) {
            list.rootView.findViewById(R.id.button_block_url_add).performClick();
            save(activity, list, url);
        }
        // The router starts with blocked.example, and the two new rules follow it in the order
        // they were added.
        assertEquals(List.of("blocked.example", "one.example", "two.example"), urls(StandInRouter.get().blockUrls));

        // Position 1 is one.example, which is edited to three.example through the same editor and
        // save.
        tapRule(list, 1);
        save(activity, list, "three.example");
        // Selection mode is turned on, position 2 (two.example) is marked, and it is deleted after
        // the confirmation.
        list.rootView.findViewById(R.id.button_block_url_select).performClick();
        tapRule(list, 2);
        list.actionMode.getMenu().performIdentifierAction(R.id.menu_selection_delete, 0);
        ShadowLooper.idleMainLooper();
        confirm(activity);
        // Waits on the size of the router's list, because the deletion reaches the router
        // asynchronously.
        waitUntil(() -> urls(StandInRouter.get().blockUrls).size() == 2);
        assertEquals(List.of("blocked.example", "three.example"), urls(StandInRouter.get().blockUrls));
    }

    /** The stand-in AP paired with this app, its licence made active here, opened and logged in. */
    private static MainActivity startPaired() throws InterruptedException {
        // The token and the premium call are in place before startOnTheAp, so the AP is first read
        // with both already set up.
        ServiceFCMReceiver.saveFcmToken(RuntimeEnvironment.getApplication(), "fcm-token-7");
        premium(StandInRouter.get(), 30);
        return startOnTheAp();
    }

    /** Leaves the AP settings for the AP's detail tab and opens them again: the list built from the state. */
    private static ApSettingsFragment reopenApSettings(MainActivity activity) throws InterruptedException {
        // Switching to the device tab leaves the settings fragment, so openApSettings builds a new
        // one.
        activity.bottomNavigation.setSelectedItemId(R.id.item_device);
        ShadowLooper.idleMainLooper();
        return openApSettings(activity);
    }

    private static void confirm(MainActivity activity) {
        answer(activity, DialogInterface.BUTTON_POSITIVE);
    }

    private static void answer(MainActivity activity, int button) {
        // Answers the first ConfirmDialogFragment that has a live dialog. If none is showing, the
        // test fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialogFragment && ((ConfirmDialogFragment) f).getDialog() != null) {
                ((AlertDialog) ((ConfirmDialogFragment) f).getDialog()).getButton(button).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no confirmation");
    }

    private static Fragment alert(MainActivity activity) {
        // Finds the alert by its tag; the tests read its message argument to tell the outcomes
        // apart.
        return activity.getSupportFragmentManager().findFragmentByTag("dialogAlert");
    }

    private static void tapRule(BlockController list, int position) {
        // First advances the looper by 100 ms so the RecyclerView lays out its rows, because
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.listView.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sends the rule in the editor as [url], then goes Back to the list read again. */
    private static void save(MainActivity activity, BlockController list, String url) throws InterruptedException {
        ((EditText) list.rootView.findViewById(R.id.edit_block_url)).setText(url);
        ((Button) list.rootView.findViewById(R.id.button_block_url_save)).performClick();
        // Waits until the router holds the url, then goes Back and waits for the list to be read
        // again.
        waitUntil(() -> urls(StandInRouter.get().blockUrls).contains(url));
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> list.upToDate);
    }

    private static List<String> urls(List<SecurityBlockURLDetail> rules) {
        List<String> out = new ArrayList<>();
        // Keeps the router's order, which the list assertions compare against.
        for (SecurityBlockURLDetail rule : rules) out.add(rule.getUrlfqdn());
        return out;
    }
}
