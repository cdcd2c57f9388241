/*
 * Handles an access point info reply for the backup screen. On success it stores the received
 * APInfo on the fragment's access point, saves that row through the AP DAO and sends settings
 * through the activity; the success path does not hide progress here. On failure it stops a
 * running connection monitor, resets the client timeout to 0, shows an error dialog and hides
 * progress.
 */
package app.settings3;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;
import app.error.ErrorCodeMapper;
import netutil.NavigationHelper;

public final class ApInfoCallback3 implements RalbeZoClient.DiscoveryCallback {
	public final BackupFragment fragment;
	public final boolean replaceLanIp;
	public final MainActivity activity;

	public ApInfoCallback3(BackupFragment fragment, boolean lanIp, MainActivity activity) {
		this.fragment =fragment;
		replaceLanIp =lanIp;
		this.activity =activity;
	}

	@Override
	public final void onResult(Bufpkt2.ResultCode errorCode, Object data) {
		if (errorCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
			if (data instanceof APInfo) {
				APInfo apInfo = (APInfo) data;
				if(replaceLanIp){
					//上書きの場合、現在の LAN IP を保存する。
					fragment.accessPoint.lanIpAddress =apInfo.getLANipaddr_getHostAddress();
					// The old LAN address bytes must be read before apInfo is replaced on the next
					// line; writing them into the new APInfo keeps the earlier LAN IP in the
					// stored record, while lanIpAddress holds the newly reported one.
					byte[] lanIp =fragment.accessPoint.apInfo.getLANipaddr_getAddress();
					fragment.accessPoint.apInfo =apInfo;
					apInfo.setLAN_ipaddr(lanIp);
				}
				else {
					fragment.accessPoint.apInfo =apInfo;
				}
				activity.apDatabase.getApDao().update(fragment.accessPoint);
			}
			// Also runs when data is not an APInfo, and then sends the apInfo that was already
			// stored.
			activity.sendSettings(fragment.accessPoint.apInfo, fragment.apState.name, fragment.apState.hostName, fragment.loginCallback);
			return;
		}
		else {

			if (activity.connectionMonitor.isRunning()) {
				activity.connectionMonitor.stop();

				RalbeZoClient.getInstance().timeout = 0;
				// Both codes at 0 means no error was recorded, so the result code's text is shown;
				// otherwise code takes priority over detailCode.
				if (activity.lastError.code == 0 && activity.lastError.detailCode == 0) {
					fragment.showErrorMessage(errorCode);
				}
				else {
					// 接続チェックエラー時のダイアログ表示ハンドリング
					if (activity.lastError.code != 0){
						fragment.showDialog(-1, fragment.getString(R.string.title_error), ErrorCodeMapper.Companion.fromCode(activity.lastError.code).getMessage(activity), null);
					} else {
						fragment.showDialog(-1, fragment.getString(R.string.title_error), ErrorCodeMapper.Companion.fromCode(activity.lastError.detailCode).getMessage(activity), null);
					}
				}
			}
			else {
				fragment.showErrorMessage(errorCode);
			}
			fragment.hideProgress();
		}
	}
}
