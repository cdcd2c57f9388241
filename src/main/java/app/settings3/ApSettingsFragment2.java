/*
 * Base fragment for AP settings screens that wraps the host MainActivity: it opens screens, shows
 * or hides progress, deletes stored access points and checks for unseen security notices or newly
 * detected stations. Dialogs requested while the fragment is not resumed are queued, alert dialogs
 * as bundles and confirmations as built fragments. onResume first dismisses tagged dialogs, then
 * shows each queued one once. Many helpers resolve the host through getMainActivity or getActivity
 * and return early when none is attached.
 */
package app.settings3;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.util.ArrayList;

import app.ap.ui.ApState;
import app.common.BaseFragment;
import app.common.GuideType;
import app.common.NetworkUtils;
import app.common.ViewUtil;
import app.database.dao.AccessPoint;
import app.database.dao.DataDevice;
import app.dialog.AlertDialogFragment;
import app.dialog.ConfirmDialogFragment;
import app.enums.ModeTable;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.NapicdResult;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import jp.belviren.stationradar.BaseActivity;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.database.DataBaseDevice;
import net.fendarel.RouterInfo;

/**
 * AP の設定を表すフラグメントです。
 */
public class ApSettingsFragment2 extends BaseFragment implements AlertDialogFragment.Callback {

	public final class PendingConfirmation {
		public final ConfirmDialogFragment dialog;
		public PendingConfirmation(ConfirmDialogFragment dialog){
			this.dialog = dialog;
		}
	}
	/**
	 * Tracks whether the fragment is between onResume and onPause; the dialog helpers check it to
	 * choose between showing now and queuing.
	 */
	public boolean resumed =false;
	/**
	 * Alert dialog requests saved as Builder bundles while not resumed; onResume rebuilds and
	 * shows each one, then clears the list.
	 */
	public final ArrayList<Bundle> pendingDialogs =new ArrayList<Bundle>();
	/**
	 * Fragment tags whose AlertDialogFragment onResume dismisses before the queued dialogs are
	 * shown.
	 */
	public final ArrayList<String> dismissTags =new ArrayList<String>();
	public final ArrayList<PendingConfirmation> pendingConfirmations =new ArrayList<PendingConfirmation>();

	@Override
	public void onPause(){
		super.onPause();
		resumed =false;
	}

	@Override
	public void onResume(){
		super.onResume();
		resumed =true;

		//ダイアログを消す
		for(String s : dismissTags){
			FragmentManager mng = getFragmentManager();

			// A tag with no matching fragment, or one that is not an AlertDialogFragment, is
			// skipped.
			Fragment f = mng.findFragmentByTag(s);
			if(f == null)
				continue;

			if(f instanceof AlertDialogFragment)
				((AlertDialogFragment)f).dismiss();
		}
		dismissTags.clear();

		//ダイアログを表示する
		for(Bundle b : pendingDialogs){
			// The keys read here must match those produced by Builder.toBundle in showDialog and
			// showAlert.
			AlertDialogFragment.Builder builder =new AlertDialogFragment.Builder(this);
			builder.title = b.getString("title");
			builder.message = b.getString("message");
			builder.positiveLabel = b.getString("positiveLabel");
			builder.negativeLabel = b.getString("negativeLabel");
			builder.cancelable = b.getBoolean("cancelable");
			builder.dismissWhenPause = b.getBoolean("dismissWhenPause");
			builder.requestCode = b.getInt("requestCode");
			builder.tag = b.getString("tag");
			builder.show();
		}
		// Cleared after the loop rather than inside it, so each queued dialog is shown exactly
		// once.
		pendingDialogs.clear();

		//保留中の確認ダイアログを表示する
		for(PendingConfirmation c : pendingConfirmations){
			c.dialog.show(requireActivity().getSupportFragmentManager(), "showConfirmation");
		}
		pendingConfirmations.clear();
	}

	/**
	 * Returns null when no MainActivity is attached; otherwise the activity's current AP state.
	 */
	public final ApState getDeviceState() {
		MainActivity activity=getMainActivity();
		if (activity == null) {
			return null;
		}

		return activity.currentState;
	}

	public void onNotify(Object ... info) {}

	@Override
	public void onButtonClicked(int requestCode, int whichButton) {}

	@Override
	public void onDismissed(int requestCode) {}

	@Override
	public void onCancelled(int requestCode) {}

	/**
	 * True only when a MainActivity is attached and NetworkUtils reports a Wi-Fi connection state
	 * other than 1 or 2.
	 */
	public final boolean isSetupAllowed() {
		MainActivity activity=(MainActivity)getActivity();
		return activity != null && NetworkUtils.getWifiConnectionState(activity) != 2 && NetworkUtils.getWifiConnectionState(activity) != 1;
	}

	/**
	 * Removes an access point's database row, its apStates entry, the station tables in its
	 * per-MAC device database, its icon file and its entry in the activity's AP list.
	 */
	public final void deleteAccessPoint(AccessPoint accessPoint) {
		MainActivity activity=getMainActivity();
		if (activity == null) {
			return;
		}

		activity.apDatabase.getApDao().delete(accessPoint);
		activity.apStates.remove(accessPoint.mac);
		DataBaseDevice deviceDatabase = activity.getDeviceDatabase(accessPoint.mac);
		deviceDatabase.getStationDao().delete();
		deviceDatabase.getStationInfoDao().delete();

		//アイコン画像を削除する
		File iconDir = new File(activity.getFilesDir(), "APIcon");
		if (iconDir.exists()) {
			// Icon files are named by the MAC without colons; for example AA:BB:CC:DD:EE:FF
			// becomes AABBCCDDEEFF.png.
			File iconFile = new File(iconDir, accessPoint.mac.replace(":", "") + ".png");
			if (iconFile.exists()) {
				iconFile.delete();
			}
		}

		//同じ MAC アドレスの AP 情報を一覧から外す
		synchronized (activity.apList) {
			for (APInfo info : (ArrayList<APInfo>) activity.apList) {
				if (info.getLAN_macAddresstoString().equals(accessPoint.mac)) {
					// Only the first match is removed. The loop breaks right away, because going
					// on iterating an ArrayList after remove would throw
					// ConcurrentModificationException.
					activity.apList.remove(info);
					break;
				}
			}
		}
	}

	public final void hideProgress() {
		BaseActivity activity=getMainActivity();
		if (activity == null) {
			return;
		}

		activity.dismissProgressDialog();
	}

	public boolean isSecondaryScreen() {
		if (this instanceof WifiSsidFragment)
			return true;
		return false;
	}

	/**
	 * Null when detached or when the host is not a MainActivity, so callers can return early
	 * without casting.
	 */
	public final MainActivity getMainActivity() {
		FragmentActivity activity=getActivity();
		if (!(activity instanceof MainActivity)) {
			return null;
		}

		return (MainActivity)activity;
	}

	/**
	 * A bare null for info (no data) reaches the host as no arguments.
	 */
	public final void openScreen(MainActivity.ListScreen screen, MainActivity.Direction direction,Object ... info ) {
		MainActivity activity=(MainActivity)getActivity();
		if (activity == null) {
			return;
		}

		activity.showScreen(screen, direction, false, info == null ? new Object[0] : info);
	}

	/**
	 * Same as openScreen except that true is passed as showScreen's third argument.
	 */
	public final void openScreenDeferred(MainActivity.ListScreen screen, MainActivity.Direction direction, boolean addToBackStack,Object ... info ) {
		MainActivity activity=(MainActivity)getActivity();
		if (activity == null) {
			return;
		}

		activity.showScreen(screen, direction, true, info == null ? new Object[0] : info);
	}

	public final void showProgress(boolean show) {
		BaseActivity activity=getMainActivity();
		if (activity == null) {
			return;
		}

		activity.showProgressDialog("", show, false);
	}

	/**
	 * Picks a guide dialog, the AP IP setting screen or the troubleshooting screen from the
	 * router's mode. A null router, or a channelWidth of 1, goes straight to
	 * AirStationTroubleShooting with router and screen as arguments.
	 */
	public final void showTroubleshootGuide(RouterInfo router, boolean connected, MainActivity.ListScreen screen) {
		MainActivity activity=getMainActivity();
		if (activity == null) {
			return;
		}

		if (router != null) {
			int mode = router.channelWidth;
			if (mode != 1) {
				//ルーターの状態に応じた案内を決める
				GuideType guideType;
				if (router != null) {
					guideType = GuideType.IS_THERE_ROUTER;
					// ModeTable ordinals map as follows: 1 goes to IP setting, 2 asks for
					// initialisation, 4 and 5 ask to check the AirStation, and 3 and 6 depend on
					// the connection and router flags. For example, ordinal 3 with connected true
					// and flagEnabled false gives NEED_WIRELESS_CONNECTION.
					switch (ModeTable.ordinalOf(mode)) {
						case 1:
							guideType = GuideType.GO_TO_AIRSTATION_IPSET;
							break;

						case 2:
							guideType = GuideType.NEED_INIT_AIRSTATION;
							break;

						case 3:
							// pass through
						case 6:
							if (connected && !router.flagEnabled) {
								guideType = GuideType.NEED_WIRELESS_CONNECTION;
							}
							else if (router.flagEnabled && router.flagStatus && !router.flagFeature) {
								guideType = GuideType.IS_THERE_ROUTER;
							}
							else {
								guideType = GuideType.GO_TO_AIRSTATION_IPSET;
							}
							break;

						case 4:
							// pass through
						case 5:
							guideType = GuideType.NEED_CHECK_AIRSTATION;
							break;
						default :
							guideType = null;
							break;
					}
				}
				else {
					guideType = null;
				}

				// Dispatches on the GuideType ordinal, not its name, so the order of the enum
				// constants decides which case each guide reaches. Case 2 opens the APIPSetting
				// screen instead of a dialog.
				switch (guideType.ordinal()) {
					case 0:
						showDialog(-1, getString(R.string.title_alert), getString(R.string.guide_router_mode_message), getString(R.string.dialog_ok));
						break;
					case 1:
						showDialog(-1, getString(R.string.title_alert), getString(R.string.guide_bridge_mode_message), getString(R.string.dialog_ok));
						break;
					case 2:
						activity.showScreen(MainActivity.ListScreen.APIPSetting, MainActivity.Direction.UP, false, null, router, screen);
						break;
					case 3:
						showDialog(-1, getString(R.string.title_alert), getString(R.string.guide_wireless_bridge_message), getString(R.string.dialog_ok));
						break;
					case 4:
						showDialog(-1, getString(R.string.title_alert), getString(R.string.guide_ap_mode_message), getString(R.string.dialog_ok));
						break;
					default:
						break;
				}
				return;
			}
		}
		openScreen(MainActivity.ListScreen.AirStationTroubleShooting, MainActivity.Direction.LEFT, router, screen);
	}

	/**
	 * Shows a one-button, cancelable alert tagged dialogAlert, or queues it as a bundle for
	 * onResume when the fragment is not resumed.
	 */
	public final void showDialog(int requestCode, String title, String message, String positiveLabel) {
		AlertDialogFragment.Builder builder =new AlertDialogFragment.Builder(this);
		builder.title = title;
		builder.message = message;
		builder.positiveLabel = positiveLabel;
		builder.negativeLabel = null;
		builder.cancelable = true;
		builder.requestCode = requestCode;
		builder.tag = "dialogAlert";

		if(resumed)
			builder.show();
		else
			pendingDialogs.add(builder.toBundle());
	}

	/**
	 * Like showDialog, but with yes and no buttons and not cancelable, so it can only be closed by
	 * answering.
	 */
	public final void showAlert(String title, int requestCode, String message) {
		AlertDialogFragment.Builder builder =new AlertDialogFragment.Builder(this);
		builder.title = title;
		builder.message = message;
		builder.positiveLabel = getString(R.string.dialog_yes);
		builder.negativeLabel = getString(R.string.dialog_no);
		builder.cancelable = false;
		builder.requestCode = requestCode;
		builder.tag = "dialogAlert";


		if(resumed)
			builder.show();
		else
			pendingDialogs.add(builder.toBundle());
	}

	public final void showSimpleAlert(String title, String message) {
		showDialog(-1, title, message, null);
	}

	/**
	 * A null title or message, or a null or empty label, leaves the ConfirmDialogFragment's own
	 * default in place; the listener is always assigned, even when null.
	 */
	public final void showConfirmation(
			String title, String message,
			String positiveButtonLabel, DialogInterface.OnClickListener listener,
			String negativeButtonLabel) {

		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		if (title != null) {
			dialog.title = title;
		}

		if (message != null) {
			dialog.message = message;
		}

		if (positiveButtonLabel != null && !positiveButtonLabel.isEmpty()) {
			dialog.positiveLabel = positiveButtonLabel;
		}

		dialog.positiveListener = listener;

		if (negativeButtonLabel != null && !negativeButtonLabel.isEmpty()) {
			dialog.negativeLabel = negativeButtonLabel;
		}

		if(resumed) {
			dialog.show(getFragmentManager(), "showConfirmation");
		}
		else {
			// Queued with its listener already attached; onResume shows it through the activity's
			// support fragment manager.
			pendingConfirmations.add(new PendingConfirmation(dialog));
		}
	}

	/**
	 * Returns true as soon as any notification, confirmed ones included, is newer than the
	 * device's confirmationTime, which ScanResultCallback advances after each query.
	 */
	public final boolean hasNewSecurityNotice(){
		ApState apState = getDeviceState();

		//セキュリティ通知の一覧を取得（確認済も含む）
		ArrayList<SecurityNotificationDetail> sndlistAll = apState.mappings;
		long check_security = apState.device.confirmationTime;

		//新着のセキュリティ通知がある場合
		for (SecurityNotificationDetail snd : sndlistAll) {
			if (snd.getTime() > apState.device.confirmationTime){
				return true;
			}
		}

		return false;
	}

	/**
	 * Looks in ip_host's device database for a station that is present (existence 1), is not
	 * itself a known AP in apStates, was first detected under 86400 seconds ago and is unchecked.
	 * For example, a station detected 23 hours ago is 82800 seconds old and counts if isNewChecked
	 * is false.
	 */
	public final boolean hasUnreadAlert(String ip_host) {
		MainActivity activity = getMainActivity();
		if(activity !=null) {
			ArrayList<DataDevice> devList = activity.getDeviceDatabase(ip_host).getStationDao().getAll();
			long cur_time = System.currentTimeMillis();
			//24時間以内に検出された未確認の端末があるか
			for (DataDevice dat : devList) {
				if (dat.existence!=1)
					continue;
				if (activity.apStates.get(dat.mac) != null)
					continue;
				if (((cur_time - dat.firstDetectionDate)/1000)<86400 && !dat.isNewChecked)
					return true;
			}
		}
		return false;
	}

	/**
	 * Without a context no error text can be built, so no dialog is shown.
	 */
	public final void showErrorMessage(Bufpkt2.ResultCode errorCode) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		showDialog(-1, getString(R.string.title_error), ViewUtil.getErrorText(context, errorCode), null);
	}

	/**
	 * A successful call with result SETTEX_APPLY shows nothing. Other result codes map to their
	 * own message, and unlisted ones fall back to the data error text. A failed call shows the
	 * generic text for errorCode.
	 */
	public final void showSetTexResult(Bufpkt2.ResultCode errorCode, NapicdResult result) {
		Context context = getContext();
		if (context == null) { return; }
		String message;
		if (errorCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
			if (result.getErrorCode() == NapicdResult.ErrorCode.SETTEX_APPLY) {
				// 何もしない
				return;
			}
			switch (result.getErrorCode()) {
				case SETTEX_APPLY:
					message = context.getString(R.string.napicd_settex_apply);
					break;
				case SETTEX_ERROR_BUSY:
					// 動作中
					message = context.getString(R.string.napicd_settex_error_busy);
					break;
				case SETTEX_ERROR_TIMEOUT:
					message = context.getString(R.string.napicd_settex_error_timeout);
					break;
				case SETTEX_ERROR_DATA:
					// セットしようとした情報がおかしい
					message = context.getString(R.string.napicd_settex_error_data);
					break;
				case SETTEX_ERROR_RETRY:
					// リトライ要求
					message = context.getString(R.string.napicd_settex_error_retry);
					break;
				default:
					message = context.getString(R.string.napicd_settex_error_data);
					break;
			}
		}
		else {
			message = ViewUtil.getErrorText(context, errorCode);
		}

		showDialog(-1, getString(R.string.title_error), message, null);
	}
}
