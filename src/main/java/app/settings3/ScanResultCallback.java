/*
 * Last step of the security check chain. It stops the monitor that LicenseCheckRunnable started,
 * sorts the notices, posts a UI refresh and stores the confirmation time, then reports the
 * outcome.
 */
package app.settings3;

import android.content.Context;

import java.util.Collections;

import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.elmelia.ConnectionManager;
import app.transition.ValueUtils;
import jp.belviren.stationradar.R;

public final class ScanResultCallback implements ConnectionManager.ActivationListener {
	public final ScanResultCallbackOwner owner;

	public ScanResultCallback(ScanResultCallbackOwner ls) {
		owner =ls;
	}

	@Override
	public final void onResult(ConnectionManager.ConnectionResult result, ActivationResponse response) {
		// Only a successful LAN probe started the monitor, so it is stopped only in that case.
		if (owner.updated) {
			owner.runnable.activity.connectionMonitor.stop();
		}
		//セキュリティ通知を並び替える
		Collections.sort(owner.runnable.fragment.apState.mappings, new SecuritySettingsFragment.TimeComparator());

		// Posted after sorting, so the refreshed list shows notices in TimeComparator order.
		owner.runnable.activity.runOnUiThread(new RefreshDataRunnable(this));

		//通知の確認押下時刻のアップデート
		ApState apState = owner.runnable.fragment.apState;
		String key = apState.device.mac;
		// The entry taken from the end of the sorted list sets confirmationTime, which
		// hasNewSecurityNotice compares against. With no notices, the stored time is left as it
		// is.
		if ((apState.mappings != null) && (apState.mappings.size() > 0)) {
			SecurityNotificationDetail latestDetail = (SecurityNotificationDetail) ValueUtils.getFromEnd(1, owner.runnable.fragment.apState.mappings);
			long latestNoticeTime = latestDetail.getTime();
			owner.runnable.fragment.apState.device.confirmationTime = latestNoticeTime;
			owner.runnable.activity.apDatabase.getApDao().update(owner.runnable.fragment.apState.device);
		}

		if (result == ConnectionManager.ConnectionResult.Success) {
			owner.runnable.fragment.hideProgress();
			owner.runnable.fragment.busy = false;
		}
		else {
			Context context = owner.runnable.fragment.getContext();
			if (context != null) {
				SecuritySettingsFragment fragment = owner.runnable.fragment;
				// On this path progress and busy are left as they are and request code 1000 is
				// used. Without a context no dialog can be built, so that state is reset directly.
				fragment.showDialog(1000, fragment.getString(R.string.title_error), ConnectionManager.getErrorMessage(context, result), owner.runnable.fragment.getString(R.string.dialog_ok));
			}
			else {
				owner.runnable.fragment.hideProgress();
				owner.runnable.fragment.busy = false;
			}
		}
	}
}
