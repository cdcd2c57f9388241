package jp.belviren.stationradar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ap.ui.DeviceListAdapter;
import app.dialog.ConfirmDialogFragment;
import app.settings3.ApScanFragment;
import stubs.ralbezo.StandInRouter;

/** The start of the app (J1) and its AP list (J3), with the stand-in router on the LAN. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** J1: the app starts on the AP list and scans; with Wi-Fi off it offers the Wi-Fi settings. */
    @Test
    public void startsOnTheApListAndScans() throws Exception {
        StandInRouter.get();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) offline.get().getSupportFragmentManager().findFragmentByTag("tagAlert");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(offline.get().getString(R.string.DlgPermissionRequired), dialog.message);
        assertNull(offline.get().scanTask);
        offline.pause().stop().destroy();

        wifi.setWifiEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.ListScreen.AP_list, activity.currentScreen);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ApScanFragment);
        assertTrue(activity.isScanning());
        waitForScan(activity);
    }

    /** J3: the router's AP is listed as it reports itself; reload scans again and shows a change. */
    @Test
    public void listsTheRoutersApsAndReloads() throws Exception {
        StandInRouter router = StandInRouter.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForScan(activity);
        DeviceListAdapter.ListItem row = ((ApScanFragment) activity.currentFragment).items.get(1);
        assertEquals("02:1D:5A:00:00:01", row.device.mac);
        assertEquals("127.0.0.2", row.device.apInfo.getLANipaddr_getHostAddress());
        assertEquals(router.apName, row.device.apInfo.getApName());
        assertTrue(texts(activity.getWindow().getDecorView()).contains(router.productName));

        router.productName = "STANDIN-AX1800-RENAMED";
        assertTrue(activity.toolbar.getMenu().performIdentifierAction(R.id.item_reload, 0));
        assertTrue(activity.isScanning());
        waitForScan(activity);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("STANDIN-AX1800-RENAMED"));
    }

    private static void waitForScan(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 600 && activity.isScanning(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isScanning());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
