/*
 * Listener for the SecurityUrlTask started by LicenseCheckRunnable. Whatever result it receives,
 * it reads the fragment's AP state and starts ConnectionManager.queryGeneralSecurity with a
 * ScanResultCallback that points back to this owner.
 */
package app.settings3;

import java.util.ArrayList;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.stationradar.RalbeZoClient;
import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.elmelia.ConnectionManager;
import app.elmelia.SecurityQueries;

final class ScanResultCallbackOwner implements ConnectionManager.ActivationListener {
	/**
	 * Whether LicenseCheckRunnable started the connection monitor; ScanResultCallback reads it.
	 */
	final boolean updated;
	final LicenseCheckRunnable runnable;
	final SecurityQueries queries;

	ScanResultCallbackOwner(LicenseCheckRunnable runnableTask, boolean flag, SecurityQueries queries) {
		runnable =runnableTask;

		updated =flag;
		this.queries =queries;
	}

	@Override
	public final void onResult(ConnectionManager.ConnectionResult result, ActivationResponse response) {
		// State is read when the callback fires, not when the owner was built, so changes made in
		// between are picked up.
		ApState state=runnable.fragment.apState;
		APInfo apInfo = state.device.apInfo;
		String routerName = state.name;
		String hostName = state.hostName;
		byte[] mac = state.macBytes;
		SecurityStatusLicense license = state.license;
		ArrayList<SecurityNotificationDetail> mappings = state.mappings;
		ConnectionManager.queryGeneralSecurity(true, RalbeZoClient.getInstance(), queries, apInfo, routerName, hostName, mac, new ScanResultCallback(this), license, mappings);
	}
}
