/*
 * Drives ApSettingTask and RalbeZoClient against StandInRouter. discover finds the AP with one
 * discovery round, and readSettings runs the task and waits for its callback. One test renames the
 * first SSID through a settings update and reads it back; the other reads with a wrong password
 * and checks the message. The same CLIENT_ID is used for discovery, for reads and for the update.
 */
package app.elmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate;
import jp.belviren.ralbezo.JNIInterface.Wlan;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;
import stubs.ralbezo.StandInRouter;

/**
 * The AP settings as the app reads them (ApSettingTask) and writes them (a settings update through
 * RalbeZoClient), against the stand-in router.
 */
@RunWith(RobolectricTestRunner.class)
public class ApSettingTaskTest {
    private static final byte[] CLIENT_ID = {2, 0, 0, 0, 0, 9};

    /** The AP as the discovery reply reports it. */
    private static APInfo discover() {
        // Opens a session with the client id, sends one discovery packet and collects the replies.
        // Only the first reply is used, and get(0) throws if no AP answered.
        Bufpkt2 bufpkt = new Bufpkt2();
        bufpkt.bufpkt2Open(CLIENT_ID);
        bufpkt.senddiscoverpacket();
        ArrayList<APInfo> replies = new ArrayList<>();
        bufpkt.getdiscoverreply(replies);
        bufpkt.bufpkt2Close();
        return replies.get(0);
    }

    private static Object[] readSettings(APInfo ap, String password) throws InterruptedException {
        // result[0] receives the result code and result[1] the holder. The array lets the
        // anonymous callback store values that the method then returns.
        final Object[] result = new Object[2];
        ApSettingTask.SettingCallback callback = new ApSettingTask.SettingCallback() {
            @Override public void onProgress(int percent) {}
            @Override public void onResult(Bufpkt2.ResultCode code, ApSettingTask.SettingsHolder holder) {
                result[0] = code;
                result[1] = holder;
            }
        };
        new ApSettingTask(ap, "admin", password, CLIENT_ID, callback, new ApSettingTask.SettingsHolder(), 0).execute();
        // Polls up to 200 times. Each round idles the main looper so a callback posted there can
        // run, then sleeps 20 ms. After about four seconds it gives up, and result[0] stays null.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return result;
    }

    @Test
    public void wifiNameSentInASettingsUpdateIsReadBack() throws Exception {
        APInfo ap = discover();
        ApSettingTask.SettingsHolder before = (ApSettingTask.SettingsHolder) readSettings(ap, "password")[1];
        // The Wlinfo from the read is changed in place and sent whole, so the update carries that
        // entry's other Wi-Fi fields unchanged.
        Wlinfo changed = before.wirelessInfos.get(0);
        changed.setSsid("Renamed-2G");

        SettingsUpdate update = new SettingsUpdate();
        // The update carries the generation id from the read. The final assertion expects the
        // router to report a different one afterwards.
        update.setGenerationId(before.generationId);
        Wlan wlan = new Wlan();
        wlan.setWirelessInfoContainer(Collections.singletonList(changed));
        update.setWlan(wlan);
        RequestUtils.RequestTarget target = RequestUtils.createRequester(ap);
        ReplyAction action = new ReplyAction();
        // Uses the same user and password as the read, sent as bytes. The action object receives
        // the router's reply status, which is checked below.
        Bufpkt2.ResultCode sent = RalbeZoClient.getInstance().sendSettingsUpdateRequest(
                target.ip, target.port, CLIENT_ID, target.mac, "admin", "password".getBytes(), update, action);

        assertEquals(Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS, sent);
        assertEquals(ReplyAction.ActionStatus.ActionSuccessful, action.getReplyActionStatus());
        Object[] after = readSettings(ap, "password");
        assertEquals(Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS, after[0]);
        ApSettingTask.SettingsHolder holder = (ApSettingTask.SettingsHolder) after[1];
        assertEquals("Renamed-2G", holder.wirelessInfos.get(0).getSsid());
        // A changed generation id shows that the router applied the update, beyond the SSID merely
        // matching.
        assertNotEquals(before.generationId.getGenerationId(), holder.generationId.getGenerationId());
    }

    @Test
    public void wrongPasswordEndsInThePasswordMessage() throws Exception {
        Object[] result = readSettings(discover(), "not-the-password");

        // A wrong password must end in BUFPKT2_ERROR_PASSWORD, and RequestUtils must map that code
        // to a non-empty string resource.
        assertEquals(Bufpkt2.ResultCode.BUFPKT2_ERROR_PASSWORD, result[0]);
        Context context = RuntimeEnvironment.getApplication();
        String shown = RequestUtils.getStatusMessage(context, (Bufpkt2.ResultCode) result[0]);
        assertEquals(context.getString(2131820972), shown);
        assertTrue(!shown.isEmpty());
    }
}
