/*
 * Starts the license check for the security settings screen. It first probes the device's LAN
 * address. On success it starts the connection monitor on the guest IP and sets the client timeout
 * to 10; otherwise it sets the timeout to 0 and, unless setup is allowed, aborts with an error
 * dialog. It then runs a SecurityUrlTask whose listener chains into the general security query and
 * the UI refresh.
 */
package app.settings3;

import android.content.Context;

import java.util.ArrayList;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;
import app.ap.ui.ApState;
import app.elmelia.ConnectionManager;
import app.elmelia.DeviceLimits;
import app.elmelia.SecurityQueries;
import app.elmelia.SecurityUrlTask;

/**
 * ライセンス情報を確認するためのタスクです。
 */
public final class LicenseCheckRunnable implements Runnable {
	public final SecuritySettingsFragment fragment;
	public final MainActivity activity;

	public LicenseCheckRunnable(SecuritySettingsFragment fragment, MainActivity activity){
		this.activity =activity;
		this.fragment =fragment;
	}

	@Override
	public final void run() {
		final SecuritySettingsFragment op= fragment;
		Context context = op.getContext();
		boolean updated;
		RalbeZoClient client = RalbeZoClient.getInstance();
		SecurityQueries q = new SecurityQueries();
		if (context != null && DeviceLimits.probeLanAddress(context, activity.apDatabase, fragment.apState.device, fragment.apState)) {
			activity.connectionMonitor.start(fragment.apState.device.guestIp);
			client.timeout = 10;
			// Records that the monitor was started here, so ScanResultCallback knows to stop it.
			updated =true;
		}
		else {
			updated =false;
			client.timeout = 0;
			//接続できない場合はエラーを表示して終了する
			if (!fragment.isSetupAllowed()) {
				//進捗表示を消す
				fragment.hideProgress();

				//busyをfalseに戻す
				fragment.busy = false;
				//エラーを知らせるダイアログを表示
				fragment.showDialog(-1, fragment.getString(R.string.title_alert), fragment.getString(R.string.message_communication_failed), fragment.getString(R.string.dialog_ok));
				return;
			}
		}
		ApState deviceState = fragment.apState;
		APInfo apInfo = deviceState.device.apInfo;
		String name = deviceState.name;
		String host = deviceState.hostName;
		byte[] macBytes = deviceState.macBytes;
		ArrayList statusList = deviceState.rules;
		ConnectionManager.ActivationListener listener =new ScanResultCallbackOwner(this, updated, q);
		SecurityUrlTask task = new SecurityUrlTask(apInfo, listener, 0, statusList, client, macBytes, name, host);
		Thread thread = new Thread(task);
		// The task runs off the calling thread, so results reach the fragment later through the
		// listener chain.
		thread.start();
	}
}
