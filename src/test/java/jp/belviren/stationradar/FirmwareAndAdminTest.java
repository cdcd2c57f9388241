/*
 * Drives the app under Robolectric against StandInRouter to check the access point's admin
 * features: changing the admin password, the firmware check and the wizard's update, opening the
 * router's web settings page, setting its LAN IP, and the About screen. Each test gets the shared
 * router from StandInRouter.get(), reaches the AP detail through startOnTheAp, acts on views or
 * menus, and waits on the main looper before checking both the app's screen and the router's
 * fields. nextStartedActivity reads the next launched intent, showing checks the latest dialog's
 * text, and find searches a view tree.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AppDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import app.database.dao.AccessPoint;
import app.settings3.ApIpSettingFragment;
import app.settings3.ApSettingsFragment;
import app.settings3.BackupFragment;
import jp.belviren.stationradar.fwupdatewizard.FwUpdateWizardActivity;
import stubs.ralbezo.StandInRouter;

/** The AP's admin: password, firmware check and update, settings page, IP settings, About. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareAndAdminTest {

    /** A new admin password reaches the router, and the app's next login uses it. */
    @Test
    public void newAdminPasswordIsUsedForTheNextLogin() throws Exception {
        StandInRouter router = StandInRouter.get();
        MainActivity activity = startOnTheAp();
        clickRow(openApSettings(activity), activity.getString(R.string.password_view));
        assertEquals(MainActivity.ListScreen.APSystemSettings, activity.currentScreen);
        ((EditText) find(activity.currentFragment.getView(), EditText.class)).setText("newpass1");
        // Saving goes through the toolbar's btn_save item, and the return to APSetting is taken as
        // the sign that the save finished; only then is the router's stored password checked.
        activity.toolbar.getMenu().performIdentifierAction(R.id.btn_save, 0);
        waitUntil(() -> activity.currentScreen == MainActivity.ListScreen.APSetting);
        assertEquals("newpass1", router.adminPassword);

        // A fresh MainActivity scans and logs in from scratch, so a zero errorCode and a loaded
        // apState show that the login worked with the password the router now holds.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForScan(next);
        tapRow(next, "02:1D:5A:00:00:01");
        waitForLogin(next);
        AccessPoint ap = ((BackupFragment) next.currentFragment).accessPoint;
        assertEquals(0, ap.errorCode);
        assertTrue(((BackupFragment) next.currentFragment).apState.loaded);
    }

    /** The AP settings' firmware check says "up to date" for a current router and starts the wizard for an older one. */
    @Test
    public void firmwareCheckSaysUpToDateOrStartsTheWizard() throws Exception {
        StandInRouter router = StandInRouter.get();
        MainActivity activity = startOnTheAp();
        ApSettingsFragment settings = openApSettings(activity);
        // With the latest version equal to the installed one the check finds nothing newer and
        // shows the up-to-date dialog rather than starting the wizard.
        router.fwLatestVersion = router.fwVersion;
        clickRow(settings, activity.getString(R.string.firmware_update_view));
        waitUntil(() -> showing("There is no new firmware. The firmware is up to date."));
        assertTrue(showing("There is no new firmware. The firmware is up to date."));
        // Dismissed so that the second tap and later showing checks do not see this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // With the latest version set to 1.20 the same row starts FwUpdateWizardActivity and
        // passes the version in the EXTRA_KEY_LATEST_FW_VERSION extra.
        router.fwLatestVersion = "1.20";
        clickRow(settings, activity.getString(R.string.firmware_update_view));
        Intent wizard = nextStartedActivity();
        assertEquals(FwUpdateWizardActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals("1.20", wizard.getStringExtra("EXTRA_KEY_LATEST_FW_VERSION"));
    }

    /** The wizard from the AP detail's firmware note shows the router's refusal, then updates it and is left. */
    @Test
    public void theWizardUpdatesTheRouterAndIsLeft() throws Exception {
        StandInRouter router = StandInRouter.get();
        MainActivity activity = startOnTheAp();
        ((BackupFragment) activity.currentFragment).rootView.findViewById(R.id.button_fw_update).performClick();
        // Robolectric does not start launched activities by itself, so the wizard is built from
        // the intent the detail screen launched and gets its extras.
        Activity wizard = Robolectric.buildActivity(FwUpdateWizardActivity.class, nextStartedActivity()).setup().get();

        // First pass: no newer firmware, so the update button yields the fw_error_is_up_to_date
        // dialog, which is accepted with its positive button before the second pass.
        router.fwLatestVersion = router.fwVersion;
        wizard.findViewById(R.id.fwUpdateButton).performClick();
        String upToDate = wizard.getString(R.string.fw_error_is_up_to_date);
        waitUntil(() -> showing(upToDate));
        assertTrue(showing(upToDate));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        router.fwLatestVersion = "1.20";
        wizard.findViewById(R.id.fwUpdateButton).performClick();
        waitUntil(() -> wizard.findViewById(R.id.fwUpdatingTitle) != null);
        // Advances the main looper's clock by 11 seconds, which runs the wizard's delayed steps at
        // once, so the completion title and the router's new fwVersion can be checked without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(wizard.getString(R.string.fw_updating_complete), ((TextView) wizard.findViewById(R.id.fwUpdatingTitle)).getText().toString());
        assertEquals("1.20", router.fwVersion);
        // The view with id debugButton serves as the close button once updating is complete; its
        // click finishes the wizard with RESULT_OK.
        View close = wizard.findViewById(R.id.debugButton);
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
    }

    /**
     * The settings page opens in the browser on the router's login URL with the token the
     * router gave; after a try that found no router, the next tap tries again.
     */
    @Test
    public void settingsPageOpensWithTheRoutersToken() throws Exception {
        StandInRouter router = StandInRouter.get();
        MainActivity activity = startOnTheAp();
        // A fake browser activity registered for ACTION_VIEW on http lets the page intent resolve;
        // the intent is read back below rather than opened.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, filter);
        BackupFragment detail = (BackupFragment) activity.currentFragment;

        // Swaps in a different LAN MAC so that the first tap's connection attempt ends without
        // finding the router, keeping the real MAC to restore for the second tap.
        byte[] mac = router.lanMac;
        router.lanMac = new byte[]{2, 0x1D, 0x5A, 0, 0, 0x21};
        detail.rootView.findViewById(R.id.button_web_settings).performClick();
        // Allows the attempt up to three waitUntil periods, stopping as soon as connectState is
        // cleared, which marks the attempt as over.
        for (int i = 0; i < 3 && detail.connectState != null; i++) waitUntil(() -> detail.connectState == null);
        assertNull(detail.connectState);
        assertTrue(showing(activity.getString(R.string.web_settings_not_reachable_title)));
        Dialog notFound = ShadowDialog.getLatestDialog();
        notFound.dismiss();

        router.lanMac = mac;
        detail.rootView.findViewById(R.id.button_web_settings).performClick();
        // Waits for a dialog other than the dismissed one, showing that the second tap makes a new
        // attempt after the failed one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != notFound);
        assertNotSame(notFound, ShadowDialog.getLatestDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent page = nextStartedActivity();
        assertEquals("http://127.0.0.2/login.html?token=" + router.webLoginToken, page.getDataString());
        // A real HTTP request to the login page with the token must answer 200, and afterwards the
        // token must be null, so each token serves one login.
        HttpURLConnection connection = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertNull(router.webLoginToken);
    }

    /** "IP address settings" opens the troubleshooting guide, its IP screen, and a new address and mask reach the router. */
    @Test
    public void ipSettingsReachTheRouter() throws Exception {
        StandInRouter router = StandInRouter.get();
        MainActivity activity = startOnTheAp();
        ApIpSettingFragment screen = openIpSettings(activity);
        assertEquals("127.0.0.2", screen.ipAddressEdit.getText().toString());
        screen.ipAddressEdit.setText("192.168.11.9");
        screen.subnetMaskEdit.setText("255.255.0.0");
        // With DHCP unchecked, bit 0x4 of the router's flagsStatus is expected to be clear, as
        // asserted at the end.
        screen.dhcpCheck.setChecked(false);
        screen.getView().findViewById(R.id.button_send).performClick();
        ShadowLooper.idleMainLooper();
        // The screen goes back to APDetail at once, while the router gets the new address later.
        assertEquals(MainActivity.ListScreen.APDetail, activity.currentScreen);
        // Waits for the last octet to become 9; 192 is written as a cast because Java bytes are
        // signed and top out at 127.
        waitUntil(() -> router.lanIp[3] == 9);
        assertArrayEquals(new byte[]{(byte) 192, (byte) 168, 11, 9}, router.lanIp);
        assertEquals(0xFFFF0000, router.lanSubnetMask);
        assertEquals(0, router.flagsStatus & 0x4);
    }

    /** An empty or a wrong address is refused with the address forms' message; the router keeps its address. */
    @Test
    public void wrongIpAddressIsRefused() throws Exception {
        StandInRouter router = StandInRouter.get();
        MainActivity activity = startOnTheAp();
        ApIpSettingFragment screen = openIpSettings(activity);
        // The expected text is the defect error string followed by error_dialog_01 formatted with
        // the ip_address label.
        String message = activity.getString(R.string.body_settings_internet_internet_defect_error)
                + activity.getString(R.string.error_dialog_01, activity.getString(R.string.ip_address));
        // Both an empty address and one with an octet above 255 must be refused with the same
        // message, leaving the user on APIPSetting.
        for (String address : new String[]{"", "300.1.2.3"}) {
            screen.ipAddressEdit.setText(address);
            screen.getView().findViewById(R.id.button_send).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(showing(message));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(MainActivity.ListScreen.APIPSetting, activity.currentScreen);
        }
        // Half a second of real time for any send to reach the router before checking that lanIp
        // is still 127.0.0.2.
        Thread.sleep(500);
        assertArrayEquals(new byte[]{127, 0, 0, 2}, router.lanIp);
    }

    /** The AP detail's "IP address settings", then the troubleshooting guide's button: the IP screen. */
    private static ApIpSettingFragment openIpSettings(MainActivity activity) {
        ((BackupFragment) activity.currentFragment).rootView.findViewById(R.id.button_ap_ip_setting).performClick();
        // Idling runs the pending fragment transaction, so currentScreen is up to date before each
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.AirStationTroubleShooting, activity.currentScreen);
        activity.currentFragment.getView().findViewById(R.id.button_ap_setting).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.APIPSetting, activity.currentScreen);
        return (ApIpSettingFragment) activity.currentFragment;
    }

    /** About shows the app's version and, from its button, the licences. */
    @Test
    public void aboutShowsTheVersionAndTheLicences() throws Exception {
        MainActivity activity = start();
        // Settings opens the menu list; About is its first row, clicked through the adapter's view
        // for position 0.
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_settings, 0);
        ShadowLooper.idleMainLooper();
        ListView menu = activity.findViewById(R.id.menu_list);
        menu.getAdapter().getView(0, null, menu).performClick();
        ShadowLooper.idleMainLooper();
        View about = activity.currentFragment.getView();
        // The version line is str_1030 formatted with "1.0(1)".
        assertEquals(activity.getString(R.string.str_1030, "1.0(1)"), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.licenseButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(showing(activity.getString(R.string.notices_title)));
    }

    /** The next activity started, past the permission requests of the app's start. */
    private static Intent nextStartedActivity() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array, because the lambda may capture only effectively final locals.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent intent = app.getNextStartedActivity();
            // Each call takes one intent off the application's started queue, so
            // permission-request intents from startup are dropped until another intent comes.
            if (intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) next[0] = intent;
            return next[0] != null;
        });
        return next[0];
    }

    /** Whether the last dialog shown is showing with this text. */
    private static boolean showing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks for the exact text in the dialog window's decor view; false when no dialog has
        // been shown or the latest one is no longer showing.
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /**
     * Depth-first, parent before children: returns the first view of the given type, the root
     * itself included, or null when the tree holds none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
