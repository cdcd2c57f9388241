/*
 * Runs the cloud wizards end to end on Robolectric: a backup started from the AP detail, a stop
 * started from the AP settings, and the account sign-in on its own. Each test drives the main
 * activity through AppDriver and builds each wizard from the intent the app started for a result.
 * It then steps through the wizard's screens, checks the shared router and cloud state, and hands
 * the wizard's result back. The secure store is reset before each test, so nothing the wizards
 * kept there carries over from one test to the next.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.common.AppConfig;
import app.core.SecureStore;
import app.settings3.BackupFragment;
import jp.belviren.ixvazo.wizard.backup.BackupWizardActivity;
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity;
import jp.belviren.ixvazo.wizard.stop.StopWizardActivity;
import stubs.host.StandInCloud;
import stubs.ralbezo.StandInRouter;

/** The cloud wizards: backup, stop and the account sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudWizardTest {

    /** Each test is a new start of the app's process: the wizards' store is opened anew. */
    @Before
    public void newProcess() {
        SecureStore.Companion.setInstance(null);
    }

    /**
     * From the AP detail: the account signed in, the router's admin login (a wrong password
     * refused), its settings backed up to the cloud with the token it got; backup is on, and the
     * AP settings then offer the stop wizard.
     */
    @Test
    public void backupFromTheApDetail() throws Exception {
        // This logs in with the router's first password. The change on the next line affects only
        // later logins: the wizard's and the one after it.
        MainActivity activity = startOnTheAp();
        StandInRouter router = StandInRouter.get();
        router.adminPassword = "secret2";
        BackupFragment detail = (BackupFragment) activity.currentFragment;
        // Set on the AP object the detail holds, so the wizard's summary later shows this name.
        detail.accessPoint.userDefinedName = "Living room";
        // Waits up to about 10 s for the backup button to become enabled.
        waitUntil(() -> detail.rootView.findViewById(R.id.button_backup).isEnabled());
        detail.rootView.findViewById(R.id.button_backup).performClick();
        ShadowLooper.idleMainLooper();
        // The backup prompt is a child of the detail fragment, not of the activity, so it is found
        // through the child fragment manager.
        DialogFragment ask = (DialogFragment) detail.getChildFragmentManager().findFragmentByTag("DialogBackup");
        ask.getDialog().findViewById(2131231099).performClick();
        ShadowLooper.idleMainLooper();

        // Robolectric only records the start. The test builds the wizard itself from that intent,
        // which returnResult later uses as the request.
        Intent backup = shadowOf(activity).getNextStartedActivityForResult().intent;
        BackupWizardActivity wizard = Robolectric.buildActivity(BackupWizardActivity.class, backup).setup().get();
        wizard.findViewById(R.id.button).performClick();
        waitUntil(() -> shadowOf(wizard).peekNextStartedActivityForResult() != null);
        // The store was reset, so this first sign-in asks for the terms.
        assertTrue(signIn(wizard));

        // The wrong password is refused with the error dialog of that tag. The correct one then
        // passes without a dialog.
        routerLogIn(wizard, "wrong", "BW041Error");
        routerLogIn(wizard, "secret2", null);
        // Both parts must hold: the summary shows the AP name and its button is ready.
        waitUntil(() -> wizard.findViewById(R.id.bw044_ap_name) != null && wizard.findViewById(R.id.button).isEnabled());
        assertEquals("Living room", ((TextView) wizard.findViewById(R.id.bw044_ap_name)).getText().toString());
        wizard.findViewById(R.id.button).performClick();
        // Texts are read from the whole window, so the status can sit in any view.
        waitUntil(() -> texts(wizard.getWindow().getDecorView()).contains("Backup is on"));
        assertTrue(texts(wizard.getWindow().getDecorView()).contains("Backup is on"));
        // The backup leaves a service token on the router and exactly one data set in the cloud,
        // for this AP's MAC.
        assertNotNull(router.serviceToken);
        List<com.google.gson.JsonObject> dataSets = StandInCloud.get().dataSets();
        assertEquals(1, dataSets.size());
        assertEquals("02:1D:5A:00:00:01", dataSets.get(0).get("mac_address").getAsString());

        // Two more taps leave the wizard's last screens, and the second makes it finish.
        wizard.findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();
        wizard.findViewById(R.id.next_button).performClick();
        assertTrue(wizard.isFinishing());
        // The wizard's result goes back to the main activity, which then asks for the router login
        // again. That login must use the new password.
        returnResult(activity, backup, wizard);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialogLogin") != null);
        logIn(activity, "secret2");
        assertTrue(openApSettings(activity).state.updated);
    }

    /** From the AP settings of a router that backs up: a wrong password refused, then the service stopped. */
    @Test
    public void stopFromTheApSettings() throws Exception {
        // Set before the app starts, so the router already reports a backup when the app first
        // reads it.
        StandInRouter router = StandInRouter.get();
        router.serviceToken = "token-of-an-earlier-backup".getBytes();
        MainActivity activity = startOnTheAp();
        // This settings row is expected to start the stop wizard for a result, as the next lines
        // check.
        AppDriver.clickRow(openApSettings(activity), activity.getString(R.string.title_first_setup));
        Intent stop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StopWizardActivity.class.getName(), stop.getComponent().getClassName());

        // Built by hand from the recorded intent, as with the backup wizard.
        StopWizardActivity wizard = Robolectric.buildActivity(StopWizardActivity.class, stop).setup().get();
        wizard.findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();
        // The same refusal and retry as in the backup test, with the stop wizard's error tag.
        routerLogIn(wizard, "wrong", "SW020Error");
        routerLogIn(wizard, router.adminPassword, null);
        waitUntil(() -> texts(wizard.getWindow().getDecorView()).contains("Service stopped"));
        assertTrue(texts(wizard.getWindow().getDecorView()).contains("Service stopped"));
        // Stopping the service clears the router's token.
        assertNull(router.serviceToken);
    }

    /** The sign-in from its own start: signed in, the terms agreed the first time and not asked again. */
    @Test
    public void signInFromItsOwnStart() throws Exception {
        // Builds the sign-in's own start intent, which both runs below use.
        Intent intent = MelcoIdLoginActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                new MelcoIdLoginActivity.Params(AppConfig.authConfig, false, "Log in", R.id.mi010Fragment, null));
        MelcoIdLoginActivity first = Robolectric.buildActivity(MelcoIdLoginActivity.class, intent).setup().get();
        // This run uses the MelcoIdLoginActivity overload of signIn because of the static type of
        // first, so no wizard is involved.
        assertTrue(signIn(first));
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertNotNull(shadowOf(first).getResultIntent().getStringExtra("EXTRA_WEBAPI_APP_TOKEN"));
        // The returned user info carries the terms version agreed to.
        assertTrue(shadowOf(first).getResultIntent().getStringExtra("EXTRA_WEBAPI_USER_INFO").contains("\"tos_agree_version\":\"1\""));

        // This runs in the same process with the store not reset, so the agreement is remembered
        // and the terms are not asked.
        MelcoIdLoginActivity second = Robolectric.buildActivity(MelcoIdLoginActivity.class, intent).setup().get();
        assertFalse(signIn(second));
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }

    /** Enters [password] in the wizard's router login form and submits it; [error] is the dialog expected, if any. */
    private static void routerLogIn(FragmentActivity wizard, String password, String error) throws InterruptedException {
        // The form may appear after a screen change, so this waits up to about 10 s for the input.
        waitUntil(() -> wizard.findViewById(R.id.second_input) != null);
        ((EditText) wizard.findViewById(R.id.second_input)).setText(password);
        wizard.findViewById(R.id.next_button).performClick();
        // With no expected error, the submit is not checked here; the caller waits for the next
        // screen instead.
        if (error != null) {
            waitUntil(() -> dialog(wizard, error) != null);
            assertNotNull(dialog(wizard, error));
        }
    }

    /**
     * The wizards show their dialogs from the fragment inside the navigation container, so the
     * lookup goes through that fragment's child manager. It gives null while no dialog of that tag
     * is shown.
     */
    private static DialogFragment dialog(FragmentActivity wizard, String tag) {
        return (DialogFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.setup_wizard_navigation_container)
                .getChildFragmentManager().findFragmentByTag(tag);
    }
}
