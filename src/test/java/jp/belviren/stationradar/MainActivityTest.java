/*
 * Covers the app from its start: the AP list scan, opening an AP through its warnings and login,
 * an AP whose saved row is in error, and a push notification that leads back into an AP. Each test
 * builds MainActivity with Robolectric, waits for the LAN scan through AppDriver, and drives rows,
 * dialogs and toolbar actions, checking currentScreen and what is shown. The router's fields set
 * before a scan decide what the scan reports; dialogs are found by their fragment tags. Where a
 * test needs a saved password, a first activity logs in and is destroyed before the one under test
 * starts.
 */
package jp.belviren.stationradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import app.ap.ui.DeviceListAdapter;
import app.common.ViewUtil;
import app.dialog.ConfirmDialogFragment;
import app.dialog.InputDialogFragment;
import app.settings3.ApListFragment;
import app.settings3.ApScanFragment;
import app.settings3.BackupFragment;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.fcmservice.ServiceFCMReceiver;
import stubs.ralbezo.StandInRouter;

import static jp.belviren.stationradar.AppDriver.*;

/** The start of the app, its AP list and opening one AP, with the stand-in router on the LAN. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app starts on the AP list and scans; with Wi-Fi off it offers the Wi-Fi settings. */
    @Test
    public void startsOnTheApListAndScans() throws Exception {
        // The call creates the router, so the scan of the second start finds it.
        StandInRouter.get();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off the start must not scan but ask for the setting.
        wifi.setWifiEnabled(false);
        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) offline.get().getSupportFragmentManager().findFragmentByTag("tagAlert");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(offline.get().getString(R.string.DlgPermissionRequired), dialog.message);
        // No scan task is created while the dialog is up.
        assertNull(offline.get().scanTask);
        // The first activity is torn down so the second start is a new one, not a resume.
        offline.pause().stop().destroy();

        wifi.setWifiEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.AP_list, activity.currentScreen);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ApScanFragment);
        assertTrue(activity.isScanning());
        // The scan must finish, so a start with Wi-Fi on ends with a complete list.
        waitForScan(activity);
    }

    /**
     * The router's AP is listed as it reports itself; a tap on a row just as the list is
     * refreshed, before it is laid out again, is ignored; reload scans again and shows a change.
     */
    @Test
    public void listsTheRoutersApsAndReloads() throws Exception {
        StandInRouter router = StandInRouter.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForScan(activity);
        ApScanFragment list = (ApScanFragment) activity.currentFragment;
        // Row 1 is the router's entry; the assertions check it carries the MAC, LAN address and
        // name the router reports.
        DeviceListAdapter.ListItem row = list.items.get(1);
        assertEquals("02:1D:5A:00:00:01", row.device.mac);
        assertEquals("127.0.0.2", row.device.apInfo.getLANipaddr_getHostAddress());
        assertEquals(router.apName, row.device.apInfo.getApName());
        assertTrue(texts(activity.getWindow().getDecorView()).contains(router.productName));

        // The view is taken before refreshList so the click lands on a row the refresh has made
        // stale.
        View shown = list.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        list.adapter.refreshList();
        shown.performClick();
        ShadowLooper.idleMainLooper();
        // The stale tap leaves the screen on the list rather than opening an AP.
        assertEquals(MainActivity.ListScreen.AP_list, activity.currentScreen);

        // The new name must only appear after a fresh scan, which proves the reload asks the
        // router again.
        router.productName = "STANDIN-AX1800-RENAMED";
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(R.id.item_reload, 0));
        assertTrue(activity.isScanning());
        waitForScan(activity);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("STANDIN-AX1800-RENAMED"));
    }

    /**
     * A tap on an AP whose address another AP shares warns first; an EasyMesh controller among
     * several APs shows the EasyMesh warning, whose "don't show again" is stored; the detail
     * screen then logs in with the entered password and shows what the router reports.
     */
    @Test
    public void opensAnApThroughItsWarnings() throws Exception {
        StandInRouter router = StandInRouter.get();
        // The EasyMesh warning needs the AP to be a controller and more than one AP on the LAN.
        router.easyMeshRole = APInfo.EasyMeshRole.Controller.toInteger();
        StandInRouter second = StandInRouter.initial();
        // The second router differs in LAN MAC but starts from the same initial state, which gives
        // the shared address the warning names.
        second.lanMac = new byte[]{2, 0x1D, 0x5A, 0, 0, 0x02};
        StandInRouter.add(second);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForScan(activity);
        tapRow(activity, "02:1D:5A:00:00:01");
        ConfirmDialogFragment conflict = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tagAlert");
        assertEquals(activity.getString(R.string.Common_IpDuplicated2), conflict.message);
        ((AlertDialog) conflict.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(MainActivity.ListScreen.EasyMeshWarning, activity.currentScreen);
        ApListFragment warning = (ApListFragment) activity.currentFragment;
        // Ticking the box before the button stores the choice for this AP's MAC in the database.
        warning.checkBox.setChecked(true);
        warning.view.findViewById(R.id.apListButton2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.apDatabase.getApDao().findApByMac("02:1D:5A:00:00:01").isUnneededToShowEasyMeshAlert);

        // After the warnings the AP's detail opens and asks for the password.
        assertEquals(MainActivity.ListScreen.APDetail, activity.currentScreen);
        logIn(activity, router.adminPassword);
        // The firmware version shown is the router's, so the login went through and the state was
        // read.
        assertTrue(texts(activity.getWindow().getDecorView()).contains(router.fwVersion));
    }

    /** The AP detail, its devices shown in it, keeps its own title and both bottom items; Settings opens the AP settings. */
    @Test
    public void theApDetailOffersItsSettings() throws Exception {
        MainActivity activity = startOnTheAp();
        // Showing the device list first checks the AP's title and bottom items while devices are
        // on screen.
        DevicesTest.deviceList(activity);
        assertEquals(activity.getString(R.string.detail_ap_title), activity.toolbar.getTitle().toString());
        assertTrue(activity.bottomNavigation.findViewById(R.id.item_device).isShown());
        openApSettings(activity);
        assertEquals(MainActivity.ListScreen.APSetting, activity.currentScreen);
    }

    /**
     * A wrong admin password leaves the row in error; its dialog re-opens the AP for the
     * password, and an AP gone from the LAN is removed from the database and the list.
     */
    @Test
    public void anApRowInErrorIsEnteredAgainOrRemoved() throws Exception {
        StandInRouter router = StandInRouter.get();
        // The first run stores the password, so the second start tries that now wrong one on its
        // own.
        logInOnceAndClose(router);
        router.adminPassword = "changed";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForScan(activity);
        tapRow(activity, "02:1D:5A:00:00:01");
        waitForLogin(activity);
        // Error code 8 is the one left after the login with the old password.
        assertEquals(8, ((BackupFragment) activity.currentFragment).accessPoint.errorCode);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Every dialog open is cancelled, which leaves the row in error rather than retrying.
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().cancel();
        }
        ShadowLooper.idleMainLooper();
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitForScan(activity);
        // Back on the list the row shows the general read error text.
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.bufpkt2_error_common_geterror)));

        tapRow(activity, "02:1D:5A:00:00:01");
        // A tap on a row in error opens a dialog naming the password error rather than the AP.
        InputDialogFragment error = (InputDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(ViewUtil.getErrorText(activity, Bufpkt2.ResultCode.BUFPKT2_ERROR_PASSWORD), error.message);
        ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        logIn(activity, router.adminPassword);
        // The login with the changed password loads the AP's state.
        assertTrue(((BackupFragment) activity.currentFragment).apState.loaded);

        activity.getOnBackPressedDispatcher().onBackPressed();
        waitForScan(activity);
        // A new LAN MAC makes the scan miss the saved AP, as if it had left the LAN.
        router.lanMac = new byte[]{2, 0x1D, 0x5A, 0, 0, 0x21};
        activity.toolbar.getMenu().performIdentifierAction(R.id.item_reload, 0);
        waitForScan(activity);
        tapRow(activity, "02:1D:5A:00:00:01");
        InputDialogFragment gone = (InputDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) gone.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The removal asks for confirmation, which is accepted wherever its dialog is.
            if (f instanceof ConfirmDialogFragment) ((AlertDialog) ((DialogFragment) f).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertNull(activity.apDatabase.getApDao().findApByMac("02:1D:5A:00:00:01"));
        // The AP is gone from both the database and the list; rowOf gives -1 when absent.
        assertEquals(-1, rowOf(activity, "02:1D:5A:00:00:01"));
    }

    /**
     * A security push names the paired AP; the tap on its notification goes through
     * ActivityEventReceiver to MainActivity, which scans and opens that AP, once, on its security
     * notices.
     */
    @Test
    public void aNotificationOpensItsAp() throws Exception {
        StandInRouter router = StandInRouter.get();
        // The push must name an AP the app has paired, so a login is stored first.
        logInOnceAndClose(router);

        Context context = RuntimeEnvironment.getApplication();
        // The message carries the router's device id in its data, as the service expects to find
        // its AP.
        Robolectric.buildService(ServiceFCMReceiver.class).create().get().onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("data", "{\"deviceid\":\"" + router.deviceId + "\"}").addData("title", "Security").addData("body", "Blocked").build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's pending intent is unwrapped to the intent a tap would send.
        Intent tap = Shadows.shadowOf(Shadows.shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(ActivityEventReceiver.class, tap).create();
        // ActivityEventReceiver starts MainActivity; the intent it started is used to build the
        // activity under test.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        waitForScan(activity);
        // After the scan the activity goes to the security screen of the AP named in the push.
        assertEquals(MainActivity.ListScreen.APSecurity, activity.currentScreen);
        assertEquals("02:1D:5A:00:00:01", activity.currentState.device.mac);
        waitUntil(() -> !((app.settings3.SecuritySettingsFragment) activity.currentFragment).busy);
        // The notify type is removed from the intent once handled, so a later scan or restart does
        // not open the AP again.
        assertNull(activity.getIntent().getSerializableExtra(MainActivity.ARG_NOTIFY_TYPE));
    }

    /** A first run of the app opens the AP, logs in with its password saved, and is closed. */
    private static void logInOnceAndClose(StandInRouter router) throws InterruptedException {
        // The controller is kept so the activity can be destroyed after the login, leaving only
        // what was saved.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        waitForScan(first.get());
        tapRow(first.get(), "02:1D:5A:00:00:01");
        logIn(first.get(), router.adminPassword);
        first.pause().stop().destroy();
    }
}
