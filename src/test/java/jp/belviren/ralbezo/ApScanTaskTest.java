/*
 * Runs one ApScanTask over the LAN with StandInRouter as the only AP. The callback sets a flag
 * when the scan ends, whether it finished or was cancelled, and the test polls the main looper
 * until then. The assertions then read the single APInfo the task added to the list it was given.
 */
package jp.belviren.ralbezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import stubs.ralbezo.StandInRouter;

/** The LAN scan finds the stand-in router with the MAC and address it reports. */
@RunWith(RobolectricTestRunner.class)
public class ApScanTaskTest {

    @Test
    public void scanFindsTheStandInAp() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The shared router is fetched so that its apName can be compared with the one the scan
        // reports.
        StandInRouter router = StandInRouter.get();
        final boolean[] finished = new boolean[1];
        ArrayList<APInfo> apList = new ArrayList<>();
        ApScanTask.ScanCallback callback = new ApScanTask.ScanCallback() {
            @Override public void onScanProgress() {}
            @Override public void onScanFinished() { finished[0] = true; }
            @Override public void onScanCancelled() { finished[0] = true; }
        };

        // The list is handed in empty and filled by the task. The test expects exactly one entry
        // in it afterwards.
        new ApScanTask(activity, apList, callback, 5, new byte[] {2, 0, 0, 0, 0, 9}, "02:1D:5A:00:00:01").execute();
        // Up to 200 rounds of 50 ms, about ten seconds. A cancelled scan also ends the wait, so
        // the assertions below decide whether the scan worked.
        for (int i = 0; i < 200 && !finished[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue(finished[0]);
        assertEquals(1, apList.size());
        APInfo ap = apList.get(0);
        assertEquals("02:1D:5A:00:00:01", ap.getLAN_macAddresstoString());
        assertEquals("127.0.0.2", ap.getLANipaddr_getHostAddress());
        assertEquals(router.apName, ap.getApName());
        // Same segment as the phone, so the scan also fetched its Wi-Fi entries over TCP (two SSIDs
        // and the guest port).
        assertFalse(ap.isSegmentDiffered());
        assertEquals(3, ap.getWlinfos().size());
    }
}
