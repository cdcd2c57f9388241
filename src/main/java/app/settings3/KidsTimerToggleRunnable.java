/*
 * Applies a kids-timer on/off switch change for the AP in ApSettingsFragment and keeps the switch,
 * the menu model and the ApState in step with the result. It picks the route first. A reachable
 * LAN address starts the connection monitor and sets a timeout of 10. Otherwise the timeout is
 * reset to 0 and, if setup is not allowed, the request is skipped in favour of a short wait.
 * Success needs both a SUCCESS result code and a SETTEX_APPLY reply; anything else flips all three
 * values back and shows a dialog. The request and the sleep run on the calling thread, while UI
 * changes are posted with runOnUiThread.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Objects;

import app.elmelia.DeviceLimits;
import blocklist.MenuItemModel;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.NapicdResult;
import jp.belviren.ralbezo.RequestSender;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.R;

public final class KidsTimerToggleRunnable implements Runnable {
    public final ApSettingsFragment owner;
    public final MenuItemModel item;
    public final Context context;
    public final MainActivity activity;
    public final SwitchCompat toggle;

    public KidsTimerToggleRunnable(ApSettingsFragment owner, MenuItemModel item, Context context, MainActivity activity, SwitchCompat toggle) {
        this.owner = owner;
        this.item = item;
        this.context = context;
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public final void run() {
        // item.checked already holds the value the user switched to. On failure it is flipped
        // back.
        final boolean newValue = item.checked;

        // 設定変更を要求
        RequestSender requester = RalbeZoClient.getInstance();
        // The defaults start as failure, so the path that skips the request always counts as
        // failed and reverts the switch.
        Bufpkt2.ResultCode errorCode = Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE;
        NapicdResult res = new NapicdResult();
        res.setErrorCode(-1);

        boolean isWaitSeconds = false; // 待機処理を行うか
        boolean needRefreshAp = false; // AP設定をリフレッシュするか

        // With a null context the LAN probe is skipped and the non-LAN route is taken.
        boolean connectLAN = false;
        if (context != null) {
            connectLAN = DeviceLimits.probeLanAddress(context, activity.apDatabase, owner.state.device, owner.state);
        }
        if (connectLAN) {
            // needRefreshAp makes sure the monitor started here is stopped once the request is
            // done.
            activity.connectionMonitor.start(owner.state.device.lanIpAddress);
            needRefreshAp = true;
            requester.timeout = 10; // タイムアウト時間を設定
        } else {
            requester.timeout = 0; // タイムアウト時間をリセット

            if (!owner.isSetupAllowed()) {
                isWaitSeconds = true;
            }
        }

        if (!isWaitSeconds) {
            RequestUtils.RequestTarget rt = RequestUtils.createRequester(owner.apData.apInfo);
            int yourID = rt.ip;

            requester.bufpkt.setTimeout(requester.timeout);
            String.format("%08X ", yourID);
            errorCode = Bufpkt2.ResultCode.fromCode(requester.bufpkt.setNapicdProxyChildTimer(yourID, rt.port, owner.state.macBytes, rt.mac,
                    owner.state.name, owner.state.hostName.getBytes(),
                    res, newValue));
            errorCode.toString();
            Objects.toString(res.getErrorCode());

            // The ApState is updated only on a confirmed apply; on failure the opposite value is
            // restored below.
            if (!isWaitSeconds && errorCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS && res.getErrorCode() == NapicdResult.ErrorCode.SETTEX_APPLY) {
                owner.state.childTimer.setEnable(newValue);
            }

        }

        // 待機処理
        if (isWaitSeconds) {
            try {
                // The 200 ms sleep happens only on the waiting route; an interrupt is printed and
                // the run continues.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // APデータリロード処理
        if (needRefreshAp) {
            activity.connectionMonitor.stop();
        }

        // NG処理: 処理失敗処理
        if (errorCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS || res.getErrorCode() != NapicdResult.ErrorCode.SETTEX_APPLY) {
            // UIもとの値を回復
            owner.state.childTimer.setEnable(!newValue);
            // The menu model is reverted as well, so the rebuilt list shows the old value; the
            // switch view itself is reset on the UI thread.
            item.checked = !newValue;

            Activity activity = owner.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toggle.setChecked(!newValue);
                    }
                });
            }

            if (isWaitSeconds) {
                // 待機が必要な場合は、アラート表示
                owner.showDialog(-1,
                        owner.getString(R.string.string_settings2_alert_title_wan_mode),
                        owner.getString(R.string.string_settings2_alert_body_waiting),
                        owner.getString(R.string.App_Confirm_Positive));
            } else {
                // SDK通信エラーがあった場合は、それを表示
                owner.showSetTexResult(errorCode, res);
            }
        }

        // 画面ボタン表示
        Activity activity = owner.getActivity();
        // Runs on success and on failure alike: it rebuilds the settings list, reloads the main
        // view and clears refreshPending on the UI thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 変更後の表示に切り替える

                    owner.buildSettingsList();

                    owner.reloadMainView();

                    owner.refreshPending = false;
                }
            });
        }
    }
}
