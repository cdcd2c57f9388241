/*
 * Handles completion of an FCM token fetch for the main activity. A failed task ends with nothing
 * saved. A non-null token is saved locally and then compared with the token stored for each of two
 * push domains. If either stored token differs, the token is registered on a new background thread
 * and the registration result is saved per domain.
 */
package app.elmelia;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.security.api.SecurityPrefs;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.fcmservice.ServiceFCMReceiver;

public final class FcmTokenListener implements OnCompleteListener<String> {
    public final MainActivity activity;

    public FcmTokenListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            task.getException();
            return;
        }
        if (task.getResult() != null) {
            final String result = task.getResult();
            int flags = ServiceFCMReceiver.DEFAULT_FLAGS;
            Context context = this.activity;
            ServiceFCMReceiver.saveFcmToken(context, result);
            // The current active domain is read first so that it can be written back after the
            // per-domain lookups; a missing value is written back as an empty string.
            String string = context.getSharedPreferences("DoitSecuriySample.preference", 0).getString("DIOT_FOR_SECURITY_ACTIVE_DOMAIN", null);
            String activeDomain = string == null ? "" : string;
            // read the token stored for each domain, then restore the active domain
            SecurityPrefs.putPreference(context, "DIOT_FOR_SECURITY_ACTIVE_DOMAIN", "push-primary.example");
            String diotFcmToken = ServiceFCMReceiver.getDiotFcmToken(context);
            SecurityPrefs.putPreference(context, "DIOT_FOR_SECURITY_ACTIVE_DOMAIN", "push-secondary.example");
            String diotFcmToken2 = ServiceFCMReceiver.getDiotFcmToken(context);
            SecurityPrefs.putPreference(context, "DIOT_FOR_SECURITY_ACTIVE_DOMAIN", activeDomain);
            // When both stored tokens already equal the new one, no registration takes place.
            if (!diotFcmToken.equals(result) || !diotFcmToken2.equals(result)) {
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        MainActivity mainActivity = FcmTokenListener.this.activity;
                        String token = result;
                        // registerPushToken runs on the new thread, not the listener's thread, and
                        // its return value is passed with the token to saveTokenPerDomain.
                        ServiceFCMReceiver.saveTokenPerDomain(mainActivity, ConnectionManager.registerPushToken(mainActivity, token, false, true), token);
                    }
                }).start();
                return;
            }
        }
    }
}
