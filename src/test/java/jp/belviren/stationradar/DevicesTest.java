/*
 * Tests the AP's device screens on Robolectric: the device list, a device's detail and statistics,
 * the station picker of the block-list editor, and the security notices. Each test first sets the
 * router's shared state, then starts the app on the AP through AppDriver. It walks the screens by
 * tapping rows, tabs, menu items and dialog buttons. After each action it waits until the router's
 * data shows the change and the activity's progress dialog is gone, then asserts. The helpers at
 * the end scroll a row into view before tapping it, since only laid-out rows have view holders.
 */
package jp.belviren.stationradar;

import static jp.belviren.stationradar.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ap.ui.ApListAdapter;
import app.dialog.DeviceCategoryDialog;
import app.settings3.ApSettingsFragment;
import app.settings3.BackupFragment;
import app.settings3.BlockController;
import app.settings3.DeviceDetailFragment;
import app.settings3.DeviceListFragment;
import app.settings3.DeviceStationListFragment;
import app.settings3.SecurityDetailFragment;
import app.settings3.SecuritySettingsFragment;
import app.settings3.TrafficStatisticsFragment;
import blocklist.ListEntry;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import stubs.ralbezo.StandInRouter;

/** The devices of an AP, a device's detail, its statistics, the station picker, security notices. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /** After the login the AP's hosts are listed, this AP's tab and the online / offline tab. */
    @Test
    public void listsTheApsDevicesOnlineAndOffline() throws Exception {
        // The list is read only after deviceList has waited for its devices.
        MainActivity activity = startOnTheAp();
        DeviceListFragment list = deviceList(activity);
        assertEquals(3, list.pinnedCount);
        ((TabLayout) list.rootView.findViewById(R.id.device_list_tabs)).getTabAt(1).select();
        // The idle runs the tab switch before the items are read.
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        // Each row is joined as title and subtitle, so one string compares a header with its
        // count.
        for (ApListAdapter.ApItem item : list.items) rows.add(item.title + " " + item.subtitle);
        // Expected strings come from the app's own resources, so the check follows whatever
        // wording those resources give. The count format is filled with 2 online and 1 offline.
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.device_list_header_online) + " "
                + activity.getString(R.string.device_list_count, 2)));
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.device_list_header_offline) + " "
                + activity.getString(R.string.device_list_count, 1)));
    }

    /** A device is renamed, its category set on the router and its block lifted; Back leaves for the list. */
    @Test
    public void aDeviceIsRenamedCategorizedAndUnblocked() throws Exception {
        StandInRouter router = StandInRouter.get();
        // Set before the start, so the app finds device control on and this device already blocked
        // when it loads the AP.
        router.securityEnabled = 1;
        SecurityBlockDevice block = new SecurityBlockDevice();
        block.setMacAddress("02:AA:00:00:00:03");
        router.blockDevices.add(block);
        MainActivity activity = startOnTheAp();
        DeviceDetailFragment detail = openDevice(activity, deviceList(activity), "printer");

        // The name is expected to be saved when the field loses focus, hence the focus in and out
        // around the text.
        detail.nameField.requestFocus();
        detail.nameField.setText("office printer");
        detail.nameField.clearFocus();
        // The saved name is read from this AP's device database, keyed by the AP's MAC, and looked
        // up by the station's MAC.
        assertEquals("office printer", activity.getDeviceDatabase("02:1D:5A:00:00:01").getStationDao().findByMac("02:AA:00:00:00:03").userDefinedName);

        tapDetailRow(detail, detail.categoryRow);
        DeviceCategoryDialog category = (DeviceCategoryDialog) activity.getSupportFragmentManager().findFragmentByTag("DialogCategorySelectFragment");
        // Checks the tablet choice in the dialog's radio group; only the positive button sends it.
        category.categoryGroup.check(R.id.category_tablet);
        positive(category);
        // Index 2 is the router's third device, the one this detail shows. The wait ends once its
        // type holds the tablet code.
        waitUntil(() -> router.devices.get(2).getDevicetype() == DeviceList.EDeviceTypeJNI.tablet.toInteger());
        assertEquals((int) DeviceList.EDeviceTypeJNI.tablet.toInteger(), (int) router.devices.get(2).getDevicetype());

        tapDetailRow(detail, detail.blockRow);
        // Confirming lifts the block. The wait also needs the progress dialog gone, so the call
        // has ended on the app's side.
        positive((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("block_device_dialog"));
        waitUntil(() -> router.blockDevices.isEmpty() && activity.progressDialog == null);
        assertTrue(router.blockDevices.isEmpty());

        // Back from the detail must leave for the device list screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.DeviceList, activity.currentScreen);
    }

    /** The content-filter row shows the statistics of two devices; a changed filter is saved on the router. */
    @Test
    public void statisticsOfTwoDevicesShowAndAFilterReachesTheRouter() throws Exception {
        StandInRouter router = StandInRouter.get();
        // Sets a licence active for 30 days and parental control on, before the app reads the
        // router.
        premium(router, 30);
        router.parentalEnabled = 1;
        MainActivity activity = startOnTheAp();
        DeviceDetailFragment tv = openDevice(activity, deviceList(activity), "tv");
        statistics(activity, tv);
        // Two Backs go from statistics to the detail, then from the detail to the list, which is
        // then the current fragment.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        TrafficStatisticsFragment laptop = statistics(activity, openDevice(activity, (DeviceListFragment) activity.currentFragment, "laptop"));

        // Finds the first main-data row whose category has id 1. The loop has no bound, so a list
        // without such a row ends in IndexOutOfBoundsException.
        int row = 0;
        while (laptop.items.get(row).type != ListEntry.ItemType.Maindata
                || laptop.filterInfo.getCategories()[laptop.items.get(row).index].id != 1) row++;
        // Clicks the entry right after that row, with a view the adapter builds for it; the
        // position passed to the click matches that view.
        laptop.listView.performItemClick(laptop.listView.getAdapter().getView(row + 1, null, laptop.listView), row + 1, 0);
        // The toolbar's apply action sends the changed filter to the router.
        activity.toolbar.getMenu().performIdentifierAction(R.id.apply, 0);
        waitUntil(() -> !router.contentFilters.isEmpty());
        assertEquals("02:AA:00:00:00:01", router.contentFilters.get(0).getMacAddress());
        // The saved rule must not be all four -1 values.
        assertFalse(Arrays.equals(new int[]{-1, -1, -1, -1}, router.contentFilters.get(0).getRule()));
        // Waits for the save to end before the test finishes.
        waitUntil(() -> activity.progressDialog == null);
    }

    /** The block-list editor takes the rule's device from the picker; the rule reaches the router. */
    @Test
    public void aDeviceIsPickedForABlockRule() throws Exception {
        StandInRouter router = StandInRouter.get();
        premium(router, 30);
        router.parentalEnabled = 1;
        MainActivity activity = startOnTheAp();
        // Only the wait matters here: the settings open after the AP's devices are in.
        deviceList(activity);
        clickRow(openApSettings(activity), activity.getString(R.string.setting_block_list));
        BlockController blocks = (BlockController) activity.currentFragment;
        // The editor is used only once it reports itself up to date.
        waitUntil(() -> blocks.upToDate);
        blocks.rootView.findViewById(R.id.button_block_url_add).performClick();
        blocks.urlEdit.setText("games.example");
        // Tapping the target opens the station picker inside the editor's device container.
        blocks.rootView.findViewById(R.id.text_block_edit_target).performClick();
        ShadowLooper.idleMainLooper();
        DeviceStationListFragment picker = (DeviceStationListFragment) blocks.getChildFragmentManager().findFragmentById(R.id.block_device_container);
        int tv = 0;
        while (!"tv".equals(((ApListAdapter.ApItem) picker.items.get(tv)).device.getDisplayName())) tv++;
        // The picked row closes the picker and sets the editor's target, which the next lines
        // check.
        picker.recyclerView.findViewHolderForAdapterPosition(tv).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("tv", ((TextView) blocks.rootView.findViewById(R.id.text_block_edit_target)).getText().toString());
        blocks.actionButton.performClick();
        // Two rules means the new one was added after the one already on the router, so index 1
        // holds the new rule.
        waitUntil(() -> router.blockUrls.size() == 2 && activity.progressDialog == null);
        assertEquals("02:AA:00:00:00:02", router.blockUrls.get(1).getMac());
    }

    /** The AP's security row opens its notices; a UPnP notice's Block reaches the router. */
    @Test
    public void theSecurityRowOpensTheNoticesAndAUpnpNoticeBlocks() throws Exception {
        StandInRouter router = StandInRouter.get();
        SecurityNotificationDetail upnp = new SecurityNotificationDetail();
        // The time is set one second ahead of now. The test expects this notice at position 0 of
        // the list.
        upnp.setTime(System.currentTimeMillis() + 1000);
        upnp.setType(8);
        upnp.setLocal_mac("02:AA:00:00:00:02");
        upnp.setLocal_ip("127.0.0.21");
        upnp.setExternal_port(5000);
        router.notifications.add(upnp);
        MainActivity activity = startOnTheAp();
        BackupFragment detail = (BackupFragment) activity.currentFragment;
        RecyclerView rows = detail.rootView.findViewById(R.id.ap_detail_list);
        // securityRow is the adapter position of the detail's security row.
        rows.findViewHolderForAdapterPosition(detail.securityRow).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.APSecurity, activity.currentScreen);
        SecuritySettingsFragment notices = (SecuritySettingsFragment) activity.currentFragment;
        // Waits up to about 10 s for busy to turn false, then counts the notices shown.
        waitUntil(() -> !notices.busy);
        assertEquals(2, notices.shown.size());

        RecyclerView list = notices.rootView.findViewById(R.id.security_notice_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        SecurityDetailFragment notice = (SecurityDetailFragment) activity.currentFragment;
        Button block = notice.rootView.findViewById(R.id.blocked_button);
        // The button must still offer Block before it is tapped.
        assertEquals(activity.getString(R.string.block), block.getText().toString());
        block.performClick();
        ShadowLooper.idleMainLooper();
        // The block asks for confirmation in a dialog with this tag, and its positive button sends
        // the block.
        positive((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        // Both the router's UPnP block list and the closed progress dialog are needed, so the call
        // has ended.
        waitUntil(() -> !router.upnpBlockDevices.isEmpty() && activity.progressDialog == null);
        assertEquals("02:AA:00:00:00:02", router.upnpBlockDevices.get(0).getMacAddress());
        assertEquals(1, router.upnpBlockDevices.get(0).getAction());
    }

    /** A detection notice's Block adds its device to the AP's block list on the router, then the button hides. */
    @Test
    public void aDetectionNoticeBlocksItsDevice() throws Exception {
        StandInRouter router = StandInRouter.get();
        // No notice is added here, so position 0 is one the router already holds.
        MainActivity activity = startOnTheAp();
        BackupFragment detail = (BackupFragment) activity.currentFragment;
        RecyclerView rows = detail.rootView.findViewById(R.id.ap_detail_list);
        rows.findViewHolderForAdapterPosition(detail.securityRow).itemView.performClick();
        ShadowLooper.idleMainLooper();
        SecuritySettingsFragment notices = (SecuritySettingsFragment) activity.currentFragment;
        waitUntil(() -> !notices.busy);
        ((RecyclerView) notices.rootView.findViewById(R.id.security_notice_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        SecurityDetailFragment notice = (SecurityDetailFragment) activity.currentFragment;
        // The detail loads after it opens, so the button is checked only once the progress dialog
        // is gone.
        waitUntil(() -> activity.progressDialog == null);
        Button block = notice.rootView.findViewById(R.id.blocked_button);
        assertTrue(block.isShown());
        assertEquals(activity.getString(R.string.block), block.getText().toString());
        block.performClick();
        ShadowLooper.idleMainLooper();
        positive((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        waitUntil(() -> !router.blockDevices.isEmpty() && activity.progressDialog == null);
        assertEquals("02:AA:00:00:00:01", router.blockDevices.get(0).getMacAddress());
        // After the block, the detail hides its Block button.
        assertFalse(block.isShown());
    }

    /** Taps the detail's content-filter row; its statistics screen has read the seven days. */
    static TrafficStatisticsFragment statistics(MainActivity activity, DeviceDetailFragment detail) throws InterruptedException {
        // Taps the detail's content-filter row, which opens the statistics screen.
        tapDetailRow(detail, detail.trafficRow);
        TrafficStatisticsFragment statistics = (TrafficStatisticsFragment) activity.currentFragment;
        // Index 6 is the last of the seven days. It holds devices once the read is done.
        waitUntil(() -> !statistics.deviceStats[6].devices.isEmpty() && activity.progressDialog == null);
        // The first device in that day's statistics must be the one whose detail was opened.
        assertEquals(detail.device.mac, statistics.deviceStats[6].devices.get(0).getMacaddress());
        return statistics;
    }

    /** The AP detail's device list once the AP's devices are in. */
    static DeviceListFragment deviceList(MainActivity activity) throws InterruptedException {
        // The fragment in the item_device container must be the device list with pinned rows. A
        // pinnedCount above 0 is taken as the sign that the devices have arrived.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.item_device) instanceof DeviceListFragment
                && ((DeviceListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.item_device)).pinnedCount > 0);
        return (DeviceListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.item_device);
    }

    /** Taps the row of the device named [name] in [list]; its detail opens. */
    static DeviceDetailFragment openDevice(MainActivity activity, DeviceListFragment list, String name) {
        // Text-only rows are skipped, and the first device with that display name wins.
        for (int i = 0; i < list.items.size(); i++) {
            if (!list.items.get(i).textOnly && name.equals(list.items.get(i).device.getDisplayName())) {
                // findViewHolderForAdapterPosition finds only laid-out rows, so the row is
                // scrolled into view and the layout runs first.
                list.recyclerView.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                list.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                ShadowLooper.idleMainLooper();
                // Tapping a device must switch the activity to its detail screen.
                assertEquals(MainActivity.ListScreen.DeviceDetail, activity.currentScreen);
                return (DeviceDetailFragment) activity.currentFragment;
            }
        }
        // A name that is not listed fails the test.
        throw new AssertionError("no device " + name);
    }

    /**
     * Taps the detail's row at adapter [position], scrolling it into view first for the same
     * reason as in openDevice.
     */
    static void tapDetailRow(DeviceDetailFragment detail, int position) {
        detail.recyclerView.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        detail.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The dialog must be an androidx AlertDialog, or the cast fails. The idle runs what the
     * positive button posted.
     */
    static void positive(DialogFragment dialog) {
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
