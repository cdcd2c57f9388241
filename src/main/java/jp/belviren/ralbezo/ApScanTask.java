/*
 * Discovers access points by broadcasting a discover packet over a Bufpkt2 channel, polling for
 * replies and collecting them into the caller's list. onPreExecute creates the channel and opens
 * it with the key, doInBackground runs the rounds, and onPostExecute or onCancelled closes it. The
 * task must therefore be started through the AsyncTask lifecycle and not by calling doInBackground
 * directly. Each new AP is checked against the phone's Wi-Fi segment, and APs in the same segment
 * that lack wireless or EasyMesh data are queried over TCP. Each growth of the list is reported
 * through ScanCallback and restarts the round count.
 */
package jp.belviren.ralbezo;

import netutil.NavigationHelper;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

import jp.belviren.ralbezo.JNIInterface.APInfo;

// ----- Main loop for getting AP information from listening server ------
public final class ApScanTask extends AsyncTask<Integer, Integer, Integer> {

    public final AppCompatActivity activity;
    /**
     * Filled in place and never cleared here, so entries keyed by LAN MAC string are merged rather
     * than added again.
     */
    public final ArrayList apList;
    public final ScanCallback listener;
    /**
     * Always 10; it is divided by pollsPerRound to get the number of rounds.
     */
    public final int roundLimit;       // AP一覧取得ループ回数上限
    /**
     * Each round polls twice this many times at 500 ms, so it waits up to this many seconds; it
     * must not be 0 because it divides roundLimit.
     */
    public final int pollsPerRound;
    /**
     * When non-null, the scan stops as soon as an AP with exactly this MAC string (case-sensitive)
     * is listed.
     */
    public final String targetMac;     // 検索対象のMACアドレス
    /**
     * Null until onPreExecute runs.
     */
    public Bufpkt2 bufpkt;             // Bufpkt2のインスタンス

    /**
     * Used both to open or reopen the channel and for the per-AP TCP detail requests.
     */
    public final byte[] key;

    public ApScanTask(AppCompatActivity activity, ArrayList apList,
                                   ScanCallback listener, int pollsPerRound, byte[] key, String targetMac) {
        this.activity = activity;
        this.listener = listener;
        this.apList = apList;
        this.roundLimit = 10;
        this.pollsPerRound = pollsPerRound;
        this.key = key;
        this.targetMac = targetMac;
    }

    /** 非同期で実行される処理 */
    @Override
    public Integer doInBackground(Integer[] params) {
        int i = 0;
        int j;
        int previousapListsize = 0;

        // Integer division: pollsPerRound 2 gives 5 rounds and 3 gives 3. Anything above 10 gives
        // 0, which ends the scan after the first round.
        int numberLimit = roundLimit / pollsPerRound;
        while (true) {
            // i counts rounds since the list last grew, because it is reset to 0 on growth.
            i++;

            // UDPパケットの送信
            int sendNum = bufpkt.senddiscoverpacket();
            // Result 2 reopens the channel and skips the polls for this round, but i has already
            // advanced, and cancellation and the round limit still end the loop.
            if (sendNum == 2) {
                // 開き直してから次のラウンドで再送する
                bufpkt.bufpkt2Open(key);
                if (isCancelled() || (numberLimit <= i)) {
                    break;
                }
                continue;
            }

            for (j = 0; j < pollsPerRound * 2; j++) {
                // パケットの受信待ち
                try {
                	// An interrupt is swallowed, so cancellation is only noticed at the
                	// isCancelled checks.
                	Thread.sleep(500);
                }
                catch (Exception e) {
                }

                // 受信したパケットの解析
                final ArrayList<APInfo> rcvapList = new ArrayList<>();
	            // A fresh list per poll receives only the replies read by this call.
	            bufpkt.getdiscoverreply(rcvapList);

                for (final APInfo apInfo : rcvapList) {
                    APInfo ap = null;
                    // Linear search by MAC string; a match is merged into the existing entry,
                    // otherwise the reply is treated as a new AP.
                    Iterator ite = apList.iterator();
                    while (ite.hasNext()) {
                        APInfo temp = (APInfo) ite.next();
                        if (apInfo.getLAN_macAddresstoString().equals(temp.getLAN_macAddresstoString())) {
                            ap = temp;
                            break;
                        }
                    }

                    if(ap == null) {
                        final String macStr = apInfo.getLAN_macAddresstoString();

                        // A new AP is added only when Wi-Fi connection info is available;
                        // otherwise the reply is dropped for this poll.
                        final WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);  // WiFi 情報を取得
                        if (wifiManager != null) {
                            final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            if (wifiInfo != null) {
                                final int wifiAddr = wifiInfo.getIpAddress();

                                // 取得したIPアドレス/ネットマスクをintに正規化するための処理
                                final ByteOrder nativeOrder = ByteOrder.nativeOrder();
                                // The bytes are reversed unless native order is big-endian, so the
                                // value is comparable with the big-endian int built from the AP's
                                // address bytes.
                                final int retIP = nativeOrder.equals(ByteOrder.BIG_ENDIAN) ? wifiAddr : Integer.reverseBytes(wifiAddr);  // IPアドレス
                                final int retSN = NavigationHelper.getPrefixLength(retIP);                                            // サブネットマスクのビット数
                                // Sets the low retSN bits and then shifts them to the top, for
                                // example 24 gives 0xFFFFFF shifted by 8, which is 0xFFFFFF00.
                                long netmask = 0;
                                for (int nCount = 0; nCount < retSN; nCount++) {
                                    netmask += 1 << nCount;
                                }
                                netmask = netmask << 32 - retSN;

                                final long netaddr = retIP & netmask;
                                final long subnetMaskAndApAddr = apInfo.getLAN_subnetMask() & ByteBuffer.wrap(apInfo.getLANipaddr_getAddress()).getInt();  // リスト登録予定のAPのIPアドレス/ネットマスク
                                if((int) netaddr != (int) subnetMaskAndApAddr){
                                    // セグメントが異なる場合
                                    apInfo.setSegmentDiffered(true);
                                }

                                // Listに登録
                                apList.add(apInfo);
                            }
                        }
                    } else {
                        ap.merge(apInfo);
                    }
                }

                if(isCancelled()) break;

                for (final APInfo ap : (ArrayList<APInfo>) apList){
                	// Skip APs already filled, APs with more than one failed TCP attempt (so at
                	// most two tries), and APs on another segment.
                	if((ap.isUpdated())||
                			(ap.getUpdateRetryCount() > 1)||
                			(ap.isSegmentDiffered())){
                		continue;
                	}
                	boolean ifwlinfosZero = (ap.getWlinfos().size() == 0);
                	boolean ifEasyMeshZero =
                			(ap.isEasyMeshSupported() &&
                			(ap.getEasyMeshInfo() == null));
                	if(ifwlinfosZero || ifEasyMeshZero){
                		//Now let's try to get the update information from AP.
                		final int targetIp = ByteBuffer.wrap(ap.getLANipaddr_getAddress()).getInt();
                		final int targetPort = ap.getTcp_ip_port();
                		final byte[] targetmac = NavigationHelper.macStringToBytes(ap.getLAN_macAddresstoString());
                		final ArrayList<APInfo> updatedlist = new ArrayList<>();
                		// Only the first returned entry is used; an empty result counts as a
                		// failed attempt.
                		bufpkt.getdiscoverreplyTCP(targetIp, targetPort, key, targetmac, updatedlist);
                		if(updatedlist.size() != 0){
                			final APInfo updatedAp = updatedlist.get(0);
                			//update wireless network information from the latest data
                			ap.setWlinfos(updatedAp.getWlinfos());
                			//update extender information from the latest data
                			ap.setExinfos(updatedAp.getExinfos());
                			//update easymesh information from the latest data
                			ap.setEasyMeshInfo(updatedAp.getEasyMeshInfo());
                			ap.setisUpdated(true);
                		} else {
                			ap.setUpdateRetryCount(ap.getUpdateRetryCount() + 1);
                		}
                	}
                }//by each AP in AL

                // Growth publishes progress, resets the round count and leaves the polls early, so
                // the next round broadcasts again.
                if(apList.size() > previousapListsize) {
                	previousapListsize = apList.size();
                    publishProgress(previousapListsize);
                    i = 0;
                    break;	// NumberLimitまたは表示完了条件に達していなくても、AP数が変わったら再度ブロードキャスト送信を実行
                }
            }//by each pollsPerRound

            //検索対象のAPが見つかった場合、キャンセルされた場合、回数上限に達した場合、
            //またはAP用配列に新規APが追加されず、機器情報をもたないAPを含めて取得したAP台数分TCPパケットを送出し終わった場合
            if( ((targetMac != null) && isTargetMacAddressInApList(targetMac)) ||
                    isCancelled() || (numberLimit <= i) ||
                    ((i >= 3) && (apList.size() > 0) && !isExinfoNotEnoughApExist() &&
                            (previousapListsize == apList.size()))) {
                // The last condition needs at least three rounds, a non-empty list, no wireless
                // bridge still missing extender info, and no growth.
                break;
            }
        }//i<numberLimit || (end if new APs discovered)
        return 0;
    }

    /**
     * 検索対象のAPがリストに存在するかチェックをし、存在するならtrueを返す
     */
    private Boolean isTargetMacAddressInApList(String targetMac) {
        Boolean existFlag = false;

	    for (final APInfo ap : (ArrayList<APInfo>) apList) {
	    	// ListにあるすべてのAPが引数に渡されたオブジェクトに対し繰り返される
	    	if (ap.getLAN_macAddresstoString().equals(targetMac)) {
	    		existFlag = true;
	    		break;
	    	}
        }
        return existFlag;
    }

    /**
     * Keeps the scan going while any wireless bridge in the list has no extender entries.
     */
    private Boolean isExinfoNotEnoughApExist(){
    	Boolean exist = false;

	    for (final APInfo ap : (ArrayList<APInfo>) apList) {
	    	if ((ap.getDeviceMode() == APInfo.DeviceMode.WIRELESS_BRIDGE) &&
	    			(ap.getExinfos().size()==0)){
	    		// ListにあるAPの中に、エクステンダー情報を得られていない無線LAN子機がある場合trueを返す
	    		exist = true;
	    		break;
	    	}
	    }
        return exist;
    }

    /** メイン処理開始前に実行する処理 */
    @Override
    public void onPreExecute() {
        // Must run before doInBackground, which uses the opened channel from its first line.
        bufpkt = new Bufpkt2();
        bufpkt.bufpkt2Open(key);
    }

    // 進捗を通知
    @Override
    public void onProgressUpdate(Integer[] values) {
        // The progress values are ignored, and nothing is reported once the task is cancelled.
        if (listener != null && !isCancelled()) {
            listener.onScanProgress();
        }
    }

    /** 非同期処理実行後にUI Threadで実行する処理 */
    @Override
    public void onPostExecute(Integer result) {

        // The channel is closed before the listener is told the scan finished.
        bufpkt.bufpkt2Close();

        if (listener != null && !isCancelled()) {
            listener.onScanFinished();
        }
    }

    /**
     * AP Scanのキャンセル通知
     */
    @Override
    public void onCancelled() {
        // The channel is closed before the listener is notified, as on normal completion.
        bufpkt.bufpkt2Close();
        if (listener != null) {
            listener.onScanCancelled();
        }
    }

    /**
     * onScanFinished is sent only when the task was not cancelled; onScanCancelled comes from
     * onCancelled instead.
     */
    public interface ScanCallback {
        void onScanProgress();
        void onScanFinished();
        void onScanCancelled();
    }
}
