/*
 * Runs as a WorkManager job that needs a Wi-Fi path, then checks the local AP database for at
 * least one entry with fwCheckEnabled before doing any network work. It broadcasts discover
 * packets through Bufpkt2 and collects the replying APs, de-duplicated by LAN MAC address. Each
 * discovered AP that is registered in the database with checking enabled gets its own
 * FirmwareCheckTask thread, and doWork waits for all of them before reporting success. The
 * multicast lock is held only around the discovery loop. isRunning lets callers ask whether unique
 * work named "FwCheckWorker" exists in any non-cancelled state.
 */
package jp.belviren.stationradar.fwupdatewizard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.ap.ui.UniqueIdStore;
import app.common.NetworkUtils;
import app.database.dao.AccessPoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.database.DataBaseAP;
import jp.belviren.stationradar.RalbeZoClient;

import netutil.NavigationHelper;

public class FwCheckWorker extends Worker {

    /**
     * Blocks on the WorkManager future until the list is available. The first entry whose state is
     * anything other than CANCELLED makes this return true, and that includes finished states such
     * as SUCCEEDED or FAILED. A null list or any exception while waiting yields false.
     */
    static synchronized public boolean isRunning(WorkManager workManager){
        //Futureで非同期取得
        ListenableFuture<List<WorkInfo>> listListenableFuture = workManager.getWorkInfosForUniqueWork("FwCheckWorker");
        try {
            //同期待ち
            List<WorkInfo> workers = listListenableFuture.get();
            if (workers == null) {
                return false;
            } else {
                for (WorkInfo w : workers) {
                    if (w.getState() == WorkInfo.State.CANCELLED) {
                        //do nothing
                    } else {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // 取得できない場合は未実行として扱う
        }
        return false;
    }

    private static final String TAG = "FwCheckWorker";

    public final RalbeZoClient client = RalbeZoClient.getInstance();
    /**
     * Read once in the constructor and passed to every bufpkt2Open call, including the reopen
     * inside the discovery loop.
     */
    public final byte[] clientId;

    public FwCheckWorker(Context context, WorkerParameters params) {
        super(context, params);
        clientId = UniqueIdStore.getUniqueId(context);
    }

    @SuppressLint("MissingPermission")
    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();

        // この時点でWiFi接続では無い場合、Wifi接続を試みる
        boolean result = false;
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        Network networkActive = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(networkActive);
        // If the active network has no capabilities, result stays false and the job fails. Wi-Fi
        // transport passes directly; otherwise the process is bound to Wi-Fi only when
        // getWifiConnectionState returns 0, and that bind result decides.
        if (networkCapabilities != null) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                result = true;
            } else if (NetworkUtils.getWifiConnectionState(context) == 0) {
                result = NetworkUtils.bindProcessToWifi(context, true);
            }
        }
        if (!result) {
            // Wi-Fi接続できないので AP はスキャン出来ない
            return Result.failure();
        }

        // DB生成
        DataBaseAP db = DataBaseAP.createApDatabase(context);

        // APが１個も登録されていなければworkerは実行不要
        ArrayList<AccessPoint> all = db.getApDao().getAllAps();
        // Both this exit and the one for no enabled APs return failure rather than success.
        if (all.isEmpty()) {
            return Result.failure();
        }

        // フォーム更新チェック要求が１個も無ければworkerは実行不要
        boolean flgCheckRequired = false;
        for (AccessPoint a : all) {
            if (a.fwCheckEnabled) {
                flgCheckRequired = true;
                break;
            }
        }
        if (!flgCheckRequired) {
            return Result.failure();
        }

        //マルチキャストロック押下
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A Wi-Fi multicast lock lets the device receive multicast traffic, so it is taken before
        // the discover packets are sent.
        WifiManager.MulticastLock multicastLock = wifiManager.createMulticastLock(TAG);
        if (!multicastLock.isHeld()) {
            multicastLock.acquire();
        }

        Bufpkt2 bufpkt = new Bufpkt2();

        // bufpktオープン
        bufpkt.bufpkt2Open(clientId);

        // discoverパケットでAPを探索し、新しいAPが見つかる間は探索を続ける
        int maxScanCount = 2;
        ArrayList<APInfo> knownList = new ArrayList<>();
        // The loop runs while scanCount <= 2, so with no new APs it makes three rounds, each
        // polling up to four times at 500 ms. When a poll grows knownList, scanCount resets to 0
        // and the rest of that round's polls are skipped. Discovery therefore ends only after
        // three consecutive rounds find nothing new; for example, one AP found in round 1 leads to
        // four rounds in total.
        for (int scanCount = 0, matchCount = 0; scanCount <= maxScanCount; ) {
            scanCount++;
            // Snapshots the count at the start of the round so that growth can be detected after
            // each poll.
            matchCount = knownList.size();
            int startResult = bufpkt.senddiscoverpacket();
            // A send result of 2 reopens the buffer and retries. scanCount was already
            // incremented, so three such failures in a row end the loop.
            if (startResult == 2) {
                bufpkt.bufpkt2Open(clientId);
                continue;
            }
            for (int i = 0; i < 4; i++) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                ArrayList<APInfo> sublist = new ArrayList<>();
                bufpkt.getdiscoverreply(sublist);

                for (APInfo info : sublist) {
                    APInfo apInfo = null;
                    for (APInfo w : knownList) {
                        // Replies are matched by their LAN MAC string; a repeat reply is merged
                        // into the stored entry instead of being added again.
                        if (info.getLAN_macAddresstoString().equals(w.getLAN_macAddresstoString())) {
                            apInfo = w;
                            break;
                        }
                    }
                    if (apInfo == null) {
                        //ここで自端末のサブネットとAPのサブネット値が異なっていたら見えない AP としてフラグを立てる
                        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        // A new AP is dropped, and is not added to knownList, when either the
                        // WifiManager or its connection info is null.
                        if (wm != null) {
                            WifiInfo wi = wm.getConnectionInfo();
                            if (wi == null) {
                                continue;
                            }

                            // The int is byte-reversed on little-endian hosts so that it can be
                            // compared with the AP address read by ByteBuffer.getInt, which reads
                            // in big-endian order by default.
                            int ipa = wi.getIpAddress();
                            ByteOrder order = ByteOrder.nativeOrder();
                            if (!order.equals(ByteOrder.BIG_ENDIAN)) {
                                ipa = Integer.reverseBytes(ipa);
                            }

                            /*自端末のサブネット長*/
                            short prefix_len = NavigationHelper.getPrefixLength(ipa);
                            // The loop builds prefix_len low one-bits, and the shift moves them to
                            // the top of the word. For a prefix of 24, mask is 0xFFFFFF, and
                            // shifting it left by 8 gives 0xFFFFFF00 as an int. A prefix of 0
                            // gives a mask of 0.
                            long mask = 0;
                            for (int j = 0; j < prefix_len; j++) {
                                mask += (long) (1 << j);
                            }

                            int subnet_mask = (int) ((mask << (32 - prefix_len)));

                            /*自フレームIP : サブネットマスク*/
                            int i_ip_subnet_and_my = ipa & subnet_mask;
                            /*探索したFwIP : サブネットマスク*/
                            int i_ip_subnet_and_fw = (ByteBuffer.wrap(info.getLANipaddr_getAddress())).getInt() & info.getLAN_subnetMask();

                            // An AP on a different subnet is only flagged; it is still added and
                            // can still be checked.
                            if (i_ip_subnet_and_my != i_ip_subnet_and_fw) {
                                info.setSegmentDiffered(true);
                            }
                            knownList.add(info);
                        }
                    } else {
                        apInfo.merge(info);
                    }
                }
                // Runs after every poll, so a single new AP is enough to restart the three-round
                // countdown.
                if (knownList.size() > matchCount) {
                    matchCount = knownList.size();
                    scanCount = 0;
                    break;
                }
            }
        }

        // bufpktクローズ
        bufpkt.bufpkt2Close();

        //マルチキャストロック解放
        if (multicastLock.isHeld()) {
            multicastLock.release();
        }

        // APごとにスレッドでファーム更新チェックを行う
        List<Thread> tasks = new ArrayList<>();
        for (APInfo apInfo : knownList) {
            // APs that were discovered but are not in the database are skipped, and so are APs
            // whose checking is disabled.
            AccessPoint ap = db.getApDao().findApByMac(apInfo.getLAN_macAddresstoString());
            if (ap == null) {
                // DB登録してない場合は何もしない

            } else {
                if (ap.fwCheckEnabled == false) {
                    // ユーザがフォーム更新チェック不要にしている場合は何もしない
                } else {
                    // Attaches the freshly discovered info to the database row before handing that
                    // row to the task.
                    ap.apInfo = apInfo;
                    Thread t = new Thread(new FirmwareCheckTask(this, db, ap, 3));
                    t.start();
                    tasks.add(t);
                }
            }
        }

        // Joins each started thread in turn; an interrupted join is ignored and the loop moves on.
        // Success is returned whatever the tasks' outcome.
        for (Thread t : tasks) {
            if (t.isAlive()) {
                try {
                    t.join();
                } catch (InterruptedException ignore) {
                }
            }
        }

        return Result.success();
    }
}
