/*
 * Runs on a worker thread to check the device's license before device control is enabled. It posts
 * the device's securityHostId as serial_number to the license status endpoint on
 * ConnectionManager.serverHost and reads status and expiry from the JSON reply. It then either
 * starts SecurityCheckTask on another thread or posts ToggleUpdateRunnable to the UI thread to
 * undo the switch and explain why.
 */
package app.settings3;

import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import app.database.dao.AccessPoint;
import app.elmelia.ConnectionManager;
import app.transition.CallbackAdapter;
import app.transition.ValueUtils;

import java.net.URL;

import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.stationradar.BaseActivity;
import jp.belviren.stationradar.RalbeZoClient;

import org.json.JSONObject;

/**
 * Fetches the license status from the server, then either starts the
 * security check on a background thread or reports the result.
 */
public final class LicenseFetchRunnable implements Runnable {

    public final ConfirmToggleListener owner;
    public final Context context;
    public final RalbeZoClient client;

    public LicenseFetchRunnable(ConfirmToggleListener listener, Context context, RalbeZoClient client) {
        this.owner = listener;
        this.context = context;
        this.client = client;
    }

    @Override
    public final void run() {
        boolean requestSuccess = true;
        SecurityStatusLicense license = new SecurityStatusLicense();
        int responseCode = 0;
        StringBuilder errorMsg = new StringBuilder();

        ToggleClickListener clickListener = owner.owner;
        AccessPoint ap = clickListener.fragment.state.device;
        String serialNumber = ap.securityHostId;

        String baseUrl = ValueUtils.concat3("https://", ConnectionManager.serverHost, "/v1/");
        String requestUrl = CallbackAdapter.concat(baseUrl, "license/status/get");

        try {
            JSONObject params = new JSONObject();
            params.put("serial_number", serialNumber);

            StringBuilder responseBuilder = new StringBuilder();
            responseCode = ConnectionManager.postJson(
                    params.toString(),
                    new URL(requestUrl),
                    responseBuilder);
            String responseData = responseBuilder.toString();

            // A non-200 code or an empty body counts as a failure. Only a positive code is
            // appended to the error detail, after a fixed label, so a 503 reply ends the detail
            // with 503 while a code of 0 leaves it empty.
            if (responseCode == 200 && !responseData.isEmpty()) {
                JSONObject responseJson = new JSONObject(responseData);
                int status = responseJson.getInt("status");
                license.setActivated(status);

                // A deleted license has no expiry to read. Any other status must carry
                // date_expiration, or getInt throws and the fetch counts as failed.
                boolean isDeleted = status == SecurityStatusLicense.State.DELETED.ordinal();
                if (!isDeleted) {
                    int expiredate = responseJson.getInt("date_expiration");
                    license.setExpiredateInSeconds(expiredate);
                }
            } else {
                requestSuccess = false;
                if (responseCode > 0) {
                    errorMsg.append("\u30b3\u30fc\u30c9" + responseCode);
                }
            }
        } catch (Exception e) {
            // Any exception from the URL, the request or the JSON parsing marks the fetch as
            // failed; the stack trace is printed and no detail text is added.
            requestSuccess = false;
            e.getMessage();
            e.printStackTrace();
        }

        // Only an EXPIRED license whose expiry date is 0 blocks the change; an expired state with
        // a nonzero date still proceeds.
        boolean isExpired = false;
        if (license.getState() == SecurityStatusLicense.State.EXPIRED) {
            isExpired = license.getExpiredate() == 0L;
        }

        BaseActivity activity = owner.activity;
        // On a failure or that blocked case, ToggleUpdateRunnable receives requestSuccess so it
        // can tell a network error from a license refusal.
        if (requestSuccess && !isExpired) {
            // License is active; proceed to the security check
            SwitchCompat switchCompat = owner.toggle;
            Context ctx = context;
            RalbeZoClient clientRef = client;

            ApSettingsFragment frag = clickListener.fragment;
            new Thread(new SecurityCheckTask(frag, ctx, clientRef, activity, switchCompat)).start();
        } else {
            // License is expired or fetch failed; revert toggle state
            activity.runOnUiThread(new ToggleUpdateRunnable(
                    this,
                    requestSuccess,
                    errorMsg));
        }
    }
}
