/*
 * Robolectric tests for the restore wizard, the legacy-device wizard, the push token and the app's
 * background work. The router from StandInRouter.get(), the cloud from StandInCloud.get() and
 * CloudBackup set up each case; the wizards are built by hand from the intents that MainActivity
 * started, and signIn and waitUntil from AppDriver drive them. Work tests start a test WorkManager
 * with a synchronous executor before the app, then trigger the periodic work and compare the
 * titles of the posted notifications. Dialogs are found by tag in the child fragment manager of
 * the wizard's navigation container.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.core.SecureStore;
import jp.belviren.ixvazo.notification.ProductRegistrationNotificationWorker;
import jp.belviren.ixvazo.notification.WTBNotActivatedNotificationWorker;
import jp.belviren.ixvazo.wizard.legacydevice.LegacyDeviceActivity;
import jp.belviren.ixvazo.wizard.restore.RestoreWizardActivity;
import jp.belviren.stationradar.fcmservice.ServiceFCMReceiver;
import stubs.host.ShadowFirebaseMessaging;
import stubs.host.StandInCloud;
import stubs.ralbezo.CloudBackup;
import stubs.ralbezo.StandInRouter;

/** Restore, legacy device, push token and the background work. */
@RunWith(RobolectricTestRunner.class)
public class RestoreAndBackgroundTest {

    /** Each test is a new start of the app's process: the wizards' store is opened anew. */
    @Before
    public void newProcess() {
        // Each test then opens the store again, as a new process would, and none sees what an
        // earlier test wrote.
        SecureStore.Companion.setInstance(null);
    }

    /**
     * The feature guide at start offers the restore: signed in, the newer of the account's two
     * backups is written to the router, and the end schedules the registration and not-activated
     * reminders.
     */
    @Test
    public void restoreFromTheFeatureGuide() throws Exception {
        StandInRouter router = StandInRouter.get();
        // A signed-in token lets CloudBackup store two backups on the account.
        router.serviceToken = StandInCloud.get().signIn().getBytes();
        CloudBackup.backUp(router);
        // Waits more than a second between the two backups, so the second is later and is the
        // newer one.
        Thread.sleep(1100);
        router.wireless.get(0).setSsid("Newer-2G");
        CloudBackup.backUp(router);
        // The SSID is changed and the token cleared, so only a restore can bring back "Newer-2G"
        // on a signed-out router.
        router.wireless.get(0).setSsid("Reset-2G");
        router.serviceToken = null;

        MainActivity activity = start();
        DialogFragment guide = (DialogFragment) activity.currentFragment.getChildFragmentManager().findFragmentByTag("DialogFeatureGuide");
        guide.getDialog().findViewById(2131231099).performClick();
        ShadowLooper.idleMainLooper();
        Intent restore = shadowOf(activity).getNextStartedActivity();
        ActivityController<RestoreWizardActivity> controller = Robolectric.buildActivity(RestoreWizardActivity.class, restore).setup();
        RestoreWizardActivity wizard = controller.get();
        wizard.findViewById(R.id.button).performClick();
        // The sign-in is started for result; signIn answers it once it has been started.
        waitUntil(() -> shadowOf(wizard).peekNextStartedActivityForResult() != null);
        assertTrue(signIn(wizard));

        waitUntil(() -> wizard.findViewById(R.id.next_button) != null && wizard.findViewById(R.id.next_button).isEnabled());
        wizard.findViewById(R.id.next_button).performClick();
        RecyclerView units = waitForList(wizard);
        // A touch on the first row selects the unit; performClick would not select it.
        tap(units, units.getChildAt(0));
        wizard.findViewById(R.id.next_button).performClick();
        waitUntil(() -> wizard.findViewById(R.id.second_input) != null);
        ((EditText) wizard.findViewById(R.id.second_input)).setText(router.adminPassword);
        wizard.findViewById(R.id.next_button).performClick();
        // The password field is gone once the wizard has left that page.
        waitUntil(() -> wizard.findViewById(R.id.second_input) == null);
        wizard.findViewById(R.id.button).performClick();
        // The RW130Error dialog brings the answer of the send page, after which the router must
        // hold the newer backup's SSID.
        waitUntil(() -> dialog(wizard, "RW130Error") != null);
        assertEquals("Newer-2G", router.wireless.get(0).getSsid());
        // The phone is turned on the send page: its answer shows again, and nothing is sent again.
        router.wireless.get(0).setSsid("Kept-2G");
        RestoreWizardActivity turned = controller.recreate().get();
        waitUntil(() -> dialog(turned, "RW130Error") != null);
        ((androidx.appcompat.app.AlertDialog) dialog(turned, "RW130Error").getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Still two data sets, so the restore added nothing to the account.
        assertEquals(2, StandInCloud.get().dataSets().size());
        assertEquals("Kept-2G", router.wireless.get(0).getSsid());
        WorkManager workManager = WorkManager.getInstance(activity);
        // Exactly one of each reminder has been scheduled by the end of the restore.
        assertEquals(1, workManager.getWorkInfosByTag(ProductRegistrationNotificationWorker.class.getName()).get().size());
        assertEquals(1, workManager.getWorkInfosByTag(WTBNotActivatedNotificationWorker.class.getName()).get().size());
    }

    /** The push token is fetched and stored at start; a push with data shows its notification. */
    @Test
    public void pushTokenAtStartAndAPushShowsItsNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        start();
        // Waits until the token has been fetched and stored, and that stored token must equal the
        // one that the messaging shadow gives.
        waitUntil(() -> ShadowFirebaseMessaging.token().equals(ServiceFCMReceiver.getFcmToken(app)));
        assertEquals(ShadowFirebaseMessaging.token(), ServiceFCMReceiver.getFcmToken(app));

        Bundle push = new Bundle();
        push.putString("title", "Threat blocked");
        push.putString("body", "A connection to malware.example was blocked.");
        // The notification's title comes from the push's "title" key, while "data" carries the
        // device id as JSON.
        push.putString("data", "{\"deviceid\":\"STANDIN-DEV-0001\"}");
        // The service is built with create(), so its onCreate runs before the message is handed to
        // it.
        Robolectric.buildService(ServiceFCMReceiver.class).create().get().onMessageReceived(new RemoteMessage(push));
        assertEquals(List.of("Threat blocked"), titles());
    }

    /** The firmware check is periodic work from the start; its run notifies the AP's newer firmware. */
    @Test
    public void firmwareCheckRunsAsPeriodicWork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Must come before the app starts, so that its work goes into this WorkManager; the
        // synchronous executor runs workers on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        startOnTheAp();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("FwCheckWorker").get();
        assertEquals(1, work.size());
        // Runs the periodic work now, and it ends before the next line, so the notification is
        // already posted.
        WorkManagerTestInitHelper.getTestDriver(app).setPeriodDelayMet(work.get(0).getId());
        assertEquals(List.of(app.getString(R.string.secserv_fw_update)), titles());
    }

    /** A paired AP whose licence (made active here) ends in ten days is reminded once by the licence check. */
    @Test
    public void licenceEndingInTenDaysIsRemindedOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        premium(StandInRouter.get(), 10);
        startOnTheAp();
        // The check is scheduled here too, and the one run below must post exactly one reminder.
        NotifyLicensePeriod.schedulePeriodicCheck();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("NotifyLicensePeriod").get();
        WorkManagerTestInitHelper.getTestDriver(app).setPeriodDelayMet(work.get(0).getId());
        assertEquals(List.of(app.getString(R.string.security_restoration_license_title)), titles());
    }

    /**
     * An older router's web settings button opens the legacy-device wizard: signed in, its
     * settings file is taken from the router and its settings go to the account as a data set.
     */
    @Test
    public void legacyDeviceSettingsGoToTheCloud() throws Exception {
        StandInRouter router = StandInRouter.get();
        // This product name makes the router an older one, whose web settings button leads to the
        // legacy-device wizard.
        router.productName = "WXR-2533DHP";
        MainActivity activity = startOnTheAp();
        ((app.settings3.BackupFragment) activity.currentFragment).rootView.findViewById(R.id.button_web_settings).performClick();
        Intent legacy = null;
        // Up to 200 rounds of idling and 50 ms sleeps; started activities other than the
        // legacy-device wizard are taken off the queue and passed over.
        for (int i = 0; i < 200 && legacy == null; i++) {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next == null) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            } else if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(LegacyDeviceActivity.class.getName())) {
                legacy = next.intent;
            }
        }
        FragmentActivity wizard = Robolectric.buildActivity(LegacyDeviceActivity.class, legacy).setup().get();
        wizard.findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must not be showing still once the wizard's button has been tapped.
        assertFalse("the progress dialog stays over the wizard", progress != null && progress.isShowing());
        waitUntil(() -> shadowOf(wizard).peekNextStartedActivityForResult() != null);
        assertTrue(signIn(wizard));
        // The buttons are found by their visible text and tapped in order, each one once it is
        // there and enabled.
        for (String step : new String[]{"Next", "Take the settings", "Next"}) {
            waitUntil(() -> button(wizard.getWindow().getDecorView(), step) != null && button(wizard.getWindow().getDecorView(), step).isEnabled());
            button(wizard.getWindow().getDecorView(), step).performClick();
            ShadowLooper.idleMainLooper();
        }
        waitUntil(() -> StandInCloud.get().dataSets().size() == 1);
        assertEquals(1, StandInCloud.get().dataSets().size());
        // The single data set carries the router's product name and MAC.
        assertEquals("WXR-2533DHP", StandInCloud.get().dataSets().get(0).get("product").getAsString());
        assertEquals("02:1D:5A:00:00:01", StandInCloud.get().dataSets().get(0).get("mac_address").getAsString());
    }

    private static View button(View view, String text) {
        // Any view that is not VISIBLE ends the search below it, so a hidden button with the same
        // text is never matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.Button && text.contentEquals(((android.widget.Button) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = button(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> titles() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> out = new ArrayList<>();
        // String.valueOf turns a missing title into "null" instead of failing.
        for (Notification n : shadowOf(manager).getAllNotifications()) out.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        return out;
    }

    private static RecyclerView waitForList(FragmentActivity wizard) throws InterruptedException {
        // Waits until the list has bound rows, not only until it exists.
        waitUntil(() -> wizard.findViewById(R.id.recycler_view) != null && ((RecyclerView) wizard.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return wizard.findViewById(R.id.recycler_view);
    }

    private static DialogFragment dialog(FragmentActivity wizard, String tag) {
        // The wizard's dialogs are added to the child fragment manager of the fragment in its
        // navigation container.
        return (DialogFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.setup_wizard_navigation_container)
                .getChildFragmentManager().findFragmentByTag(tag);
    }

    /** A tap on [row] of [list], as a finger gives it (the list's selection reads touches). */
    private static void tap(View list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the row's center, as a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
