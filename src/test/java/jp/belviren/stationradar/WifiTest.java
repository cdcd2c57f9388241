/*
 * Opens the AP detail or AP settings of StandInRouter through AppDriver, edits SSIDs, the guest
 * port and WAN settings as a user would, and checks the values that land in StandInRouter. Rows
 * are tapped through tapDetailRow, which finds a detail row by its shown value, or tapListRow,
 * which takes a position in the current screen's first RecyclerView; toolbar items go through menu
 * and save. Each step idles the main looper or polls with waitUntil because screens load and save
 * in the background; answer presses the positive button of the newest alert, and views collects
 * fields in layout order.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ap.ui.DeviceListAdapter2;
import app.settings3.ApSettingsFragment;
import app.settings3.BackupFragment;
import jp.belviren.ralbezo.JNIInterface.GuestportInfo;
import jp.belviren.ralbezo.JNIInterface.WanIpv4;
import jp.belviren.ralbezo.JNIInterface.WanIpv4Pppoe;
import jp.belviren.ralbezo.JNIInterface.WanIpv6;
import stubs.ralbezo.StandInRouter;

/** Wi-Fi, guest port and Internet settings from the AP detail and AP settings, with the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    /** Each SSID row of the AP detail opens the share screen of that band. */
    @Test
    public void ssidRowsOpenTheShareScreenOfTheirBand() throws Exception {
        MainActivity activity = startOnTheAp();
        // SSID and key pairs the router reports per band; each detail row is found by its SSID,
        // and the share screen must show the matching key.
        String[][] bands = {{"StandIn-2G", "standin-key-24"}, {"StandIn-5G", "standin-key-50"}};
        for (String[] band : bands) {
            tapDetailRow(activity, band[0]);
            assertEquals(MainActivity.ListScreen.ShareWifi, activity.currentScreen);
            assertEquals(band[0], ((TextView) activity.findViewById(R.id.ssid_text)).getText().toString());
            assertEquals(band[1], ((TextView) activity.findViewById(R.id.key_text)).getText().toString());
            // Back to the detail screen on each turn, since tapDetailRow casts the current
            // fragment to BackupFragment.
            activity.getOnBackPressedDispatcher().onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(MainActivity.ListScreen.APDetail, activity.currentScreen);
        }
    }

    /** An SSID and key edited from the share screen reach the router and show on the share screen. */
    @Test
    public void editedSsidAndKeyReachTheRouter() throws Exception {
        MainActivity activity = startOnTheAp();
        tapDetailRow(activity, "StandIn-2G");
        menu(activity, R.id.nav_edit_setting_button);
        assertEquals(MainActivity.ListScreen.SsidSettings, activity.currentScreen);
        // Fields come in layout order from views: 0 is the SSID and 1 the key on this screen, as
        // the router checks below show.
        List<EditText> fields = views(activity.currentFragment.getView(), EditText.class);
        fields.get(0).setText("Home-2G");
        fields.get(1).setText("home-key-2468");
        save(activity, R.id.menu_save);
        // Saving ends with a dialog that must be answered before the app moves on to the share
        // screen.
        answer(activity);
        assertEquals(MainActivity.ListScreen.ShareWifi, activity.currentScreen);
        // Entry 0 of the router's wireless list is the band edited here.
        assertEquals("Home-2G", StandInRouter.get().wireless.get(0).getSsid());
        assertEquals("home-key-2468", StandInRouter.get().wireless.get(0).getSsidKey());
        assertEquals("Home-2G", ((TextView) activity.findViewById(R.id.ssid_text)).getText().toString());
    }

    /** Back from the SSID editor with unsaved edits asks first: Cancel stays, OK leaves and saves nothing. */
    @Test
    public void backWithUnsavedEditsAsksFirst() throws Exception {
        MainActivity activity = startOnTheAp();
        tapDetailRow(activity, "StandIn-2G");
        menu(activity, R.id.nav_edit_setting_button);
        // One changed field is enough for the editor to count its edits as unsaved.
        views(activity.currentFragment.getView(), EditText.class).get(0).setText("Home-2G");
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(texts(warning.getWindow().getDecorView()).contains(activity.getString(R.string.a20_7)));
        // The negative button keeps the editor open.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.SsidSettings, activity.currentScreen);
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        // The second Back asks again, and the positive button leaves without saving, as the
        // router's unchanged SSID shows.
        answer(activity);
        assertEquals(MainActivity.ListScreen.ShareWifi, activity.currentScreen);
        assertEquals("StandIn-2G", StandInRouter.get().wireless.get(0).getSsid());
    }

    /**
     * The guest port is turned on with a time limit, an encryption and a key and saved; the user
     * is told and goes on to its share screen; then it is turned off and the AP detail shows.
     */
    @Test
    public void guestPortIsTurnedOnAndOff() throws Exception {
        MainActivity activity = startOnTheAp();
        tapDetailRow(activity, "StandIn-Guest");
        menu(activity, R.id.nav_edit_setting_button);
        assertEquals(MainActivity.ListScreen.GuestportSettings, activity.currentScreen);
        // Row 0 switches the guest port on; row 1 then opens the time-limit list.
        tapListRow(activity, 0);
        tapListRow(activity, 1);
        assertEquals(MainActivity.ListScreen.GuestportAvailableTimeSettings, activity.currentScreen);
        // The time-limit list is in the enum's order, so the ordinal of LIMIT_2HOUR is its row.
        tapListRow(activity, GuestportInfo.GuestportInfoAvailableTime.LIMIT_2HOUR.ordinal());
        assertEquals(MainActivity.ListScreen.GuestportSettings, activity.currentScreen);
        tapListRow(activity, 3);
        assertEquals(MainActivity.ListScreen.GuestportEncryptionModeSettings, activity.currentScreen);
        // A row index in the encryption list is the mode's ordinal minus one, so this picks
        // WPA2_3_MIX.
        tapListRow(activity, app.wireless.WifiSecurity.EncryptionMode.WPA2_3_MIX.ordinal() - 1);
        // Field 1 of the screen shown after the pick takes the key; the router check below expects
        // WPA2WPA3Personal for this mode.
        List<EditText> fields = views(activity.currentFragment.getView(), EditText.class);
        fields.get(1).setText("guest-key-5678");
        save(activity, R.id.menu_save);
        // save answers a confirmation if one appears; this call answers the notice that follows,
        // after which the share screen shows.
        answer(activity);
        assertEquals(MainActivity.ListScreen.ShareWifi, activity.currentScreen);
        GuestportInfo guest = StandInRouter.get().guestport;
        assertEquals(GuestportInfo.GuestportInfoEnable.ENABLE, guest.getEnable());
        assertEquals(GuestportInfo.GuestportInfoAvailableTime.LIMIT_2HOUR, guest.getAvailableTime());
        assertEquals(GuestportInfo.GuestportInfoSsidAuthType.WPA2WPA3Personal, guest.getSsidAuthType());
        assertEquals("guest-key-5678", ((TextView) activity.findViewById(R.id.key_text)).getText().toString());

        menu(activity, R.id.nav_edit_setting_button);
        // Row 0 again switches the guest port off; saving that leads back to the AP detail instead
        // of a share screen.
        tapListRow(activity, 0);
        save(activity, R.id.menu_save);
        answer(activity);
        assertEquals(MainActivity.ListScreen.APDetail, activity.currentScreen);
        assertEquals(GuestportInfo.GuestportInfoEnable.DISABLE, StandInRouter.get().guestport.getEnable());
    }

    /** The IPv6 bridge turned on in the IPv6 settings is saved to the router. */
    @Test
    public void ipv6SettingsAreSaved() throws Exception {
        MainActivity activity = startOnTheAp();
        clickRow(openApSettings(activity), activity.getString(R.string.ipv6_edit_page));
        assertEquals(MainActivity.ListScreen.Ipv6Settings, activity.currentScreen);
        // Row 2 of the IPv6 list turns the bridge on in this test.
        tapListRow(activity, 2);
        save(activity, R.id.action_ipv6_save);
        // Waits for the router value first and then for the progress to close, so the asserts do
        // not race the background save.
        waitUntil(() -> StandInRouter.get().wanIpv6.getAllowIpv6bridge() == WanIpv6.WanIpv6AllowIpv6bridge.ENABLE);
        waitForResult(activity);
        assertEquals(WanIpv6.WanIpv6AllowIpv6bridge.ENABLE, StandInRouter.get().wanIpv6.getAllowIpv6bridge());
    }

    /** A DNS server entered in the WAN IPv4 settings is saved to the router. */
    @Test
    public void ipv4SettingsAreSaved() throws Exception {
        MainActivity activity = startOnTheAp();
        clickRow(openApSettings(activity), activity.getString(R.string.ipv6_detail_page));
        assertEquals(MainActivity.ListScreen.SeldeRix, activity.currentScreen);
        List<EditText> fields = views(activity.currentFragment.getView(), EditText.class);
        // The last field of the screen is the secondary DNS, read back through getExtDnsSecString.
        fields.get(fields.size() - 1).setText("192.0.2.54");
        save(activity, R.id.menu_menu_common_save);
        waitUntil(() -> "192.0.2.54".equals(StandInRouter.get().wanIpv4.getExtDnsSecString()));
        waitForResult(activity);
        assertEquals("192.0.2.54", StandInRouter.get().wanIpv4.getExtDnsSecString());
    }

    /** With PPPoE and a password stored on the router, a new user name alone is saved and the password stays. */
    @Test
    public void pppoeUserIsSavedWithTheStoredPassword() throws Exception {
        // The router's own PPPoE entry is set before start() and kept by reference; the checks at
        // the end see the save only if it lands in this same object.
        WanIpv4Pppoe account = StandInRouter.get().wanIpv4.getPppoeContainer().get(0);
        StandInRouter.get().wanIpv4.setMethod(WanIpv4.WanIpv4Method.PPPOE.toInteger());
        account.setPassword("isp-secret".getBytes());
        account.setPasswordState(WanIpv4Pppoe.WanIpv4PppoePasswordState.SET.toInteger());
        MainActivity activity = startOnTheAp();
        clickRow(openApSettings(activity), activity.getString(R.string.ipv6_detail_page));
        // Only field 0, the user name, is edited; the password field is left as loaded.
        views(activity.currentFragment.getView(), EditText.class).get(0).setText("new@isp.example");
        save(activity, R.id.menu_menu_common_save);
        waitUntil(() -> "new@isp.example".equals(account.getUserString()));
        waitForResult(activity);
        assertEquals("new@isp.example", account.getUserString());
        // The password and its SET state must both survive a save of the user name alone.
        assertEquals("isp-secret", account.getPasswordString());
        assertEquals(WanIpv4Pppoe.WanIpv4PppoePasswordState.SET, account.getPasswordState());
    }

    /** Taps the row of the AP detail that shows [value]. */
    private static void tapDetailRow(MainActivity activity, String value) throws InterruptedException {
        // Holds only while the AP detail is the current screen; any other fragment fails the cast.
        BackupFragment detail = (BackupFragment) activity.currentFragment;
        // Polls until the items are loaded and some row shows the value; rowOf is called again
        // below rather than kept.
        waitUntil(() -> detail.adapter.items != null && rowOf(detail, value) >= 0);
        RecyclerView list = detail.rootView.findViewById(R.id.ap_detail_list);
        // Scrolled first because findViewHolderForAdapterPosition gives null for a row that is not
        // laid out, and the click would then throw.
        list.scrollToPosition(rowOf(detail, value));
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(rowOf(detail, value)).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Index of the first item whose value equals the given one, or -1; calling equals on the given
     * value keeps items with a null value from throwing.
     */
    private static int rowOf(BackupFragment detail, String value) {
        List<DeviceListAdapter2.ListItem> items = detail.adapter.items;
        for (int i = 0; i < items.size(); i++) {
            if (value.equals(items.get(i).value)) return i;
        }
        return -1;
    }

    /** Taps row [position] of the current screen's list. */
    private static void tapListRow(MainActivity activity, int position) {
        // The first RecyclerView in layout order of the current screen; the position must exist in
        // its adapter.
        RecyclerView list = views(activity.currentFragment.getView(), RecyclerView.class).get(0);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void menu(MainActivity activity, int id) {
        // Idling before lets pending work finish so the action runs against the current menu;
        // idling after runs what the action posted.
        ShadowLooper.idleMainLooper();
        activity.toolbar.getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the save item [id] of the toolbar and confirms where asked. */
    private static void save(MainActivity activity, int id) throws InterruptedException {
        // The dialog shown before the tap, compared by identity: a different one afterwards is a
        // confirmation and is answered.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        menu(activity, id);
        if (ShadowDialog.getLatestDialog() != before) answer(activity);
    }

    private static void waitForResult(MainActivity activity) throws InterruptedException {
        // Passes as soon as no progress fragment remains added, including when none was ever
        // shown.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof app.dialog.ProgressDialogFragment && f.isAdded()));
    }

    /** Waits for the dialog now shown and answers it with its positive button. */
    private static void answer(MainActivity activity) throws InterruptedException {
        // Polls until the newest dialog is a showing AlertDialog, since it may be posted after the
        // action that caused it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth first with a parent before its children, so indices follow layout order; a group
     * holding fields A and B gives [A, B].
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }
}
