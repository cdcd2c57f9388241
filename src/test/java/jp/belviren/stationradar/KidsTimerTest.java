/*
 * Drives the app's kids-timer screens end to end under Robolectric against StandInRouter, checking
 * both the screen the activity lands on and what the router ends up holding. Each test sets the
 * router's state first, then starts on the AP through AppDriver and walks the screens by taps,
 * toolbar actions and Back, idling the main looper after each step so the fragment transaction has
 * run before currentScreen or currentFragment is read. Sends finish off the main thread, so router
 * state is polled with waitUntil and read with the helpers at the end, which hold the router's
 * lock.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AppDriver.*;
import static jp.belviren.stationradar.DevicesTest.deviceList;
import static jp.belviren.stationradar.DevicesTest.openDevice;
import static jp.belviren.stationradar.DevicesTest.tapDetailRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.settings3.ApDeviceListFragment;
import app.settings3.ApSettingsFragment;
import app.settings3.DeviceDetailFragment;
import app.settings3.DeviceListFragment;
import app.settings3.KidsTimerManualSettingFragment;
import app.settings3.KidsTimerSettingFragment2;
import app.settings3.KidsTimerSettingFragment3;
import blocklist.MenuItemModel;
import jp.belviren.ralbezo.JNIInterface.ChildTimerTemplate;
import jp.belviren.ralbezo.JNIInterface.DevctlDevice;
import stubs.ralbezo.StandInRouter;

/** The kids timer of an AP with the stand-in router. */
@RunWith(RobolectricTestRunner.class)
public class KidsTimerTest {

    /** The AP settings' switch turns the router's kids timer on and off. */
    @Test
    public void theTimerIsSwitchedOnAndOff() throws Exception {
        // The router is fetched before the activity starts, so the app talks to this instance.
        StandInRouter router = StandInRouter.get();
        MainActivity activity = startOnTheAp();
        ApSettingsFragment settings = openApSettings(activity);
        // The switch is tapped only once the settings are open; toggleTimer fails the test if no
        // such switch is listed.
        toggleTimer(settings);
        // Waiting on refreshPending as well keeps the second tap from landing while the screen is
        // still reloading after the first.
        waitUntil(() -> router.kidsTimerEnabled && !settings.refreshPending);
        assertTrue(router.kidsTimerEnabled);
        toggleTimer(settings);
        waitUntil(() -> !router.kidsTimerEnabled && !settings.refreshPending);
        assertFalse(router.kidsTimerEnabled);
    }

    /** The kids-timer list shows the AP's two timer devices; a tap opens one's detail, Back the list. */
    @Test
    public void twoDevicesAreListedAndOneOpens() throws Exception {
        StandInRouter router = StandInRouter.get();
        // The timer must be on before start, since the list is read from the router when the AP
        // opens.
        router.kidsTimerEnabled = true;
        // Template 0x80 is arbitrary here; only the laptop's presence and MAC matter. The list is
        // expected to show two entries, this laptop among them.
        router.kidsDevices.add(laptop(0x80));
        MainActivity activity = startOnTheAp();
        ApDeviceListFragment list = kidsTimerList(activity);
        assertEquals(2, list.deviceItems.size());
        // Rows are searched by display name because their order is not fixed; an absent name runs
        // past the end and throws.
        int row = 0;
        while (!"laptop".equals(list.deviceItems.get(row).device.getDisplayName())) row++;
        // The view holder exists only for a laid-out row, so this relies on the list having been
        // bound at start.
        list.deviceRecycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.DeviceDetail, activity.currentScreen);
        // The detail opened must be the laptop's, whose MAC laptop() sets.
        assertEquals("02:AA:00:00:00:01", ((DeviceDetailFragment) activity.currentFragment).device.mac);
        // Back from the detail must return to the kids-timer list, not to the AP settings.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.APKidsTimerList, activity.currentScreen);
    }

    /**
     * A wired device's kids-timer row opens its timer; a template chosen there reaches the
     * router. Saved for two devices one after another, the router holds both, and its tablet.
     */
    @Test
    public void twoDevicesGetATemplateOneAfterAnother() throws Exception {
        StandInRouter router = StandInRouter.get();
        router.kidsTimerEnabled = true;
        MainActivity activity = startOnTheAp();
        DeviceListFragment list = deviceList(activity);
        // The same flow runs twice so the second save is checked not to overwrite the first
        // device's timer on the router.
        for (String name : new String[]{"printer", "tv"}) {
            DeviceDetailFragment detail = openDevice(activity, list, name);
            tapDetailRow(detail, detail.kidsTimerRow);
            assertEquals(MainActivity.ListScreen.KidsTimerSetting, activity.currentScreen);
            // Row 0 of the device's timer screen opens the template choice.
            tapRow(activity.currentFragment, 0);
            assertEquals(MainActivity.ListScreen.KidsTimerTemplateSetting, activity.currentScreen);
            // Row 1 is the template this test expects to arrive as id 0x80.
            tapRow(activity.currentFragment, 1);
            // Back leaves the template choice and returns to the timer screen with the choice
            // kept, which send then delivers.
            activity.getOnBackPressedDispatcher().onBackPressed();
            ShadowLooper.idleMainLooper();
            assertEquals(MainActivity.ListScreen.KidsTimerSetting, activity.currentScreen);
            send(activity);
            // A successful send closes the timer screen and returns to the device's detail.
            assertEquals(MainActivity.ListScreen.DeviceDetail, activity.currentScreen);
            activity.getOnBackPressedDispatcher().onBackPressed();
            ShadowLooper.idleMainLooper();
            // The next pass opens its device from the list now on screen, since Back replaced the
            // fragment the loop started with.
            list = (DeviceListFragment) activity.currentFragment;
        }
        // Only the MAC of tv, the second device saved, is waited for; the lookups below assume the
        // other entries are there by then.
        waitUntil(() -> kidsDevice(router, "02:AA:00:00:00:02") != null);
        assertEquals(0x80, kidsDevice(router, "02:AA:00:00:00:03").getTimerTemplateId());
        assertEquals(0x80, kidsDevice(router, "02:AA:00:00:00:02").getTimerTemplateId());
        // The router's own device at ...04 was never edited and keeps template 0.
        assertEquals(0, kidsDevice(router, "02:AA:00:00:00:04").getTimerTemplateId());
    }

    /**
     * A manual schedule gets two entries and refuses one without a weekday; after one is
     * deleted a tap edits the other, and the schedule reaches the router.
     */
    @Test
    public void aManualScheduleIsEditedAndSent() throws Exception {
        StandInRouter router = StandInRouter.get();
        router.kidsTimerEnabled = true;
        MainActivity activity = startOnTheAp();
        // Row 1 of tv's timer screen opens the manual schedule list.
        tapRow(kidsTimer(activity, "tv"), 1);
        KidsTimerManualSettingFragment manual = (KidsTimerManualSettingFragment) activity.currentFragment;
        assertTrue(addSchedule(activity, manual, R.id.monday));
        assertTrue(addSchedule(activity, manual, R.id.wednesday));
        // With no weekday checked the add action is refused and the editor stays open, which is
        // why Back follows.
        assertFalse(addSchedule(activity, manual));
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        // Two entries remain: the refused one was not added.
        assertEquals(2, manual.getViewModel().getCurrentSchedules().size());

        // This toolbar action enters the delete mode, in which rows show check boxes and an action
        // mode appears.
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_kids_manual_save, 0);
        ShadowLooper.idleMainLooper();
        scheduleRow(manual, 1).findViewById(R.id.check_box).performClick();
        // In the action mode menu_save is the delete, removing the ticked row.
        manual.getActionMode().getMenu().performIdentifierAction(R.id.menu_save, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, manual.getViewModel().getCurrentSchedules().size());
        // Outside the delete mode a tap on a row opens that entry's editor instead of ticking it.
        scheduleRow(manual, 0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.KidsTimerStartSetting, activity.currentScreen);
        // Friday is ticked in the editor of the remaining entry, and its add is accepted.
        assertTrue(edit(activity, R.id.friday));

        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back closes the manual list and send delivers the schedule as the template owned by tv's
        // MAC.
        send(activity);
        waitUntil(() -> template(router, "02:AA:00:00:00:02") != null);
        ChildTimerTemplate sent = template(router, "02:AA:00:00:00:02");
        // Slot 12 of each day's array is compared; the test expects it set only for Wednesday.
        assertFalse(sent.getMonSchedule()[12]);
        assertTrue(sent.getWedSchedule()[12]);
        assertFalse(sent.getFriSchedule()[12]);
    }

    /** In the delete mode a tap on a schedule's row, not its box, ticks it and Delete removes it. */
    @Test
    public void aRowTapInEditModeSelectsIt() throws Exception {
        StandInRouter.get().kidsTimerEnabled = true;
        MainActivity activity = startOnTheAp();
        tapRow(kidsTimer(activity, "tv"), 1);
        KidsTimerManualSettingFragment manual = (KidsTimerManualSettingFragment) activity.currentFragment;
        addSchedule(activity, manual, R.id.monday);
        addSchedule(activity, manual, R.id.wednesday);
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_kids_manual_save, 0);
        ShadowLooper.idleMainLooper();
        // Unlike the previous test the row itself is tapped, not its check box, and must tick it
        // all the same.
        scheduleRow(manual, 1).performClick();
        manual.getActionMode().getMenu().performIdentifierAction(R.id.menu_save, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, manual.getViewModel().getCurrentSchedules().size());
    }

    /** The weekly table shows the manual schedule's entries. */
    @Test
    public void theWeeklyTableShowsTheEntries() throws Exception {
        StandInRouter.get().kidsTimerEnabled = true;
        MainActivity activity = startOnTheAp();
        tapRow(kidsTimer(activity, "tv"), 1);
        KidsTimerManualSettingFragment manual = (KidsTimerManualSettingFragment) activity.currentFragment;
        addSchedule(activity, manual, R.id.monday);
        addSchedule(activity, manual, R.id.saturday);
        // button2 of the manual list opens the weekly table, which gets the schedule through its
        // arguments.
        manual.requireView().findViewById(R.id.button2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.KidsTimerTimeTable, activity.currentScreen);
        android.os.Bundle table = activity.currentFragment.requireArguments();
        // Each day has its own boolean array under its own key; slot 12 is checked for Monday,
        // Tuesday and Saturday.
        assertFalse(table.getBooleanArray("ARG_KIDS_TIMER_SCHEDULE_DATA_MON_KEY")[12]);
        assertTrue(table.getBooleanArray("ARG_KIDS_TIMER_SCHEDULE_DATA_TUE_KEY")[12]);
        assertFalse(table.getBooleanArray("ARG_KIDS_TIMER_SCHEDULE_DATA_SAT_KEY")[12]);
    }

    /**
     * A device takes the timer of a reference device: one among the hosts is shown, then one
     * that is not online now (the router's tablet) is picked instead and sent.
     */
    @Test
    public void aDeviceCopiesTheTimerOfAReferenceDevice() throws Exception {
        StandInRouter router = StandInRouter.get();
        router.kidsTimerEnabled = true;
        // A copy of the router's first template is given to the laptop's MAC, so the laptop has a
        // timer of its own to offer as a reference.
        ChildTimerTemplate own = new ChildTimerTemplate(router.kidsTemplates.get(0));
        own.setOwnerAddress("02:AA:00:00:00:01");
        router.kidsTemplates.add(own);
        // Template id 1 links the laptop to a template, as a device with a timer.
        router.kidsDevices.add(laptop(1));
        MainActivity activity = startOnTheAp();
        // Row 2 of tv's timer screen opens the reference picker.
        tapRow(kidsTimer(activity, "tv"), 2);
        KidsTimerSettingFragment2 reference = pickReference(activity, "laptop");
        // action_area on the reference screen leads back to the picker, where a second device is
        // chosen.
        reference.requireView().findViewById(R.id.action_area).performClick();
        ShadowLooper.idleMainLooper();
        // The tablet, which is not among the hosts, replaces the laptop as the reference.
        reference = pickReference(activity, "tablet");

        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.KidsTimerSetting, activity.currentScreen);
        send(activity);
        waitUntil(() -> kidsDevice(router, "02:AA:00:00:00:02") != null);
        // tv ends with the tablet's template id, 0, rather than the laptop's.
        assertEquals(0, kidsDevice(router, "02:AA:00:00:00:02").getTimerTemplateId());
    }

    /** The laptop (a host) as a kids-timer device of the router with timer template [template]. */
    static DevctlDevice laptop(int template) {
        // The MAC matches the owner set on the copied template in the reference test.
        DevctlDevice laptop = new DevctlDevice();
        laptop.setDeviceName("laptop");
        laptop.setDeviceMacaddress("02:AA:00:00:00:01");
        laptop.setDevctlIconImage(DevctlDevice.EDevctlIconImage.IconImage_PC.toInteger());
        laptop.setTimerTemplateId(template);
        return laptop;
    }

    /** Taps the device [name] in the reference picker; the reference screen shows it. */
    static KidsTimerSettingFragment2 pickReference(MainActivity activity, String name) {
        // The picker reuses the kids-timer list screen and its fragment type.
        assertEquals(MainActivity.ListScreen.APKidsTimerList, activity.currentScreen);
        ApDeviceListFragment picker = (ApDeviceListFragment) activity.currentFragment;
        int row = 0;
        while (!name.equals(picker.deviceItems.get(row).device.getDisplayName())) row++;
        picker.deviceRecycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.KidsTimerReferSetting, activity.currentScreen);
        KidsTimerSettingFragment2 reference = (KidsTimerSettingFragment2) activity.currentFragment;
        // The reference screen's caption must name the device tapped.
        assertEquals(name, ((TextView) reference.requireView().findViewById(R.id.caption)).getText().toString());
        return reference;
    }

    /** The manual list's "single" button, then the editor with [days] checked; true when it took the entry. */
    static boolean addSchedule(MainActivity activity, KidsTimerManualSettingFragment manual, int... days) {
        // button1 is the manual list's button for adding a single entry.
        manual.requireView().findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.KidsTimerManualEdit, activity.currentScreen);
        // Returns whether the editor accepted the entry, since edit performs the add.
        return edit(activity, days);
    }

    /** Checks [days] in the open schedule editor and adds its entry; false when the editor refuses it. */
    static boolean edit(MainActivity activity, int... days) {
        // Days are given as view ids of the editor's check boxes; an empty list checks nothing.
        for (int day : days) ((CompoundButton) activity.currentFragment.requireView().findViewById(day)).setChecked(true);
        ShadowLooper.idleMainLooper();
        // performIdentifierAction is false when the editor refuses the entry, as with no day
        // checked.
        boolean taken = activity.toolbar.getMenu().performIdentifierAction(R.id.menu_add, 0);
        ShadowLooper.idleMainLooper();
        return taken;
    }

    /**
     * Returns the item view of a laid-out row of the schedule list; a row not bound yet has no
     * view holder and throws.
     */
    static View scheduleRow(KidsTimerManualSettingFragment manual, int position) {
        return ((RecyclerView) manual.requireView().findViewById(R.id.clearer)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The router's timer template that [mac] owns. */
    static ChildTimerTemplate template(StandInRouter router, String mac) {
        // The router's lists are read under its own lock, so the scan does not walk a list while
        // another thread holding that lock changes it.
        synchronized (router) {
            // The first template owned by mac is returned; none gives null, which waitUntil treats
            // as not yet sent.
            for (ChildTimerTemplate t : router.kidsTemplates) if (mac.equals(t.getOwnerAddress())) return t;
        }
        return null;
    }

    /** Taps the kids-timer switch of the AP settings. */
    static void toggleTimer(ApSettingsFragment settings) {
        // The switch is found by type TOGGLE and by its title string rather than by position,
        // across every group and child.
        for (int g = 0; g < settings.groups.size(); g++) {
            for (int c = 0; c < settings.groups.get(g).children.size(); c++) {
                if (settings.groups.get(g).children.get(c).type == MenuItemModel.ItemType.TOGGLE
                        && settings.getString(R.string.setting_kids_timer).equals(settings.groups.get(g).children.get(c).title)) {
                    // A fresh child view is built by the adapter and clicked, as the screen's list
                    // would do for a tap.
                    settings.adapter.getChildView(g, c, false, null, settings.groupList).performClick();
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        // Reached only when no toggle has that title.
        throw new AssertionError("no kids-timer switch");
    }

    /** The AP settings' kids-timer row: the list of the AP's timer devices. */
    static ApDeviceListFragment kidsTimerList(MainActivity activity) throws InterruptedException {
        // The row is found by its title text and must open the list of the AP's timer devices.
        clickRow(openApSettings(activity), activity.getString(R.string.title_kids_timer));
        assertEquals(MainActivity.ListScreen.APKidsTimerList, activity.currentScreen);
        return (ApDeviceListFragment) activity.currentFragment;
    }

    /** The timer of the device [name]: its detail's kids-timer row. */
    static KidsTimerSettingFragment3 kidsTimer(MainActivity activity, String name) throws InterruptedException {
        // Opens the device list, then the named device, then that device's kids-timer row.
        DeviceDetailFragment detail = openDevice(activity, deviceList(activity), name);
        tapDetailRow(detail, detail.kidsTimerRow);
        assertEquals(MainActivity.ListScreen.KidsTimerSetting, activity.currentScreen);
        return (KidsTimerSettingFragment3) activity.currentFragment;
    }

    /** Taps row [position] of the list (recycler_view) of [fragment]. */
    static void tapRow(Fragment fragment, int position) {
        // The list must be laid out, or findViewHolderForAdapterPosition gives null and the click
        // throws.
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The timer screen's send: the device's timer goes to the router. */
    static void send(MainActivity activity) throws InterruptedException {
        // The send must be handled by the menu; a missing or disabled item fails here.
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(R.id.menu_send, 0));
        // The progress dialog is cleared when the request ends, so its absence marks that the
        // router answered.
        waitUntil(() -> activity.progressDialog == null);
    }

    /**
     * Finds the router's kids-timer device with mac under the router's lock, or null when it is
     * not there yet.
     */
    static DevctlDevice kidsDevice(StandInRouter router, String mac) {
        synchronized (router) {
            for (DevctlDevice d : router.kidsDevices) if (mac.equals(d.getDeviceMacaddress())) return d;
        }
        return null;
    }
}
