/*
 * A short-lived activity that routes events. createEventIntent packs an event code and a device id
 * into an intent aimed at this activity. handleEventExtras turns the code into a launch of
 * MainActivity, and onCreate finishes right after dispatching. Code 1 maps to NotifySecurity and
 * code 3 to NotifyNewFwExists, both with the device id. Any other code, or a missing one, opens
 * MainActivity plainly.
 */
package jp.belviren.stationradar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * This class receive activity event start.
 */
public class ActivityEventReceiver extends AppCompatActivity {
    /**
     * Passed to MainActivity.createIntent to say why it was opened. Normal is not used in this
     * class.
     */
    public enum EventKind {
        NotifySecurity,
        Normal,
        NotifyNewFwExists,
    }

    private static final String KEY_ARG_EVENT = "KEY_ARG_EVENT";
    private static final String KEY_ARG_DEVICEID = "KEY_ARG_DEVICEID";

    /**
     * creates event intent.
     *
     * @param context context
     * @param event   event
     * @return A created intent.
     */
    public static Intent createEventIntent(Context context, int event, String deviceId) {
        // activity event receiver intent
        Intent intent = new Intent(context, ActivityEventReceiver.class);
        // NEW_TASK is needed when the intent is started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        {
            // A freshly built intent usually has no extras yet, so a new Bundle is created.
            // putExtras then merges it into the intent.
            Bundle extras = intent.getExtras();
            if (null == extras) {
                extras = new Bundle();
            }
            extras.putInt(KEY_ARG_EVENT, event);
            extras.putString(KEY_ARG_DEVICEID, deviceId);
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * handle event extras attached to intent.
     *
     * @param extras event extras
     */
    public final void handleEventExtras(Bundle extras) {
        if (extras == null) {
            return;
        }

        // getInt returns 0 when the key is absent, which falls through to the plain launch in the
        // else branch.
        final int event = extras.getInt(KEY_ARG_EVENT);
        if (1 == event) {
            final String deviceId = extras.getString(KEY_ARG_DEVICEID, "");
            final Intent message = MainActivity.createIntent(this, deviceId, EventKind.NotifySecurity);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and delivers
            // the intent to it instead of stacking a new copy.
            message.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            message.setAction(Intent.ACTION_MAIN);
            message.addCategory(Intent.CATEGORY_LAUNCHER);
            this.startActivity(message);
        } else if (3 == event) {
            final String deviceId = extras.getString(KEY_ARG_DEVICEID, "");
            final Intent message = MainActivity.createIntent(this, deviceId, EventKind.NotifyNewFwExists);
            message.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            message.setAction(Intent.ACTION_MAIN);
            message.addCategory(Intent.CATEGORY_LAUNCHER);
            this.startActivity(message);
        } else {
            final Intent message = new Intent(this, MainActivity.class);
            message.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            message.setAction(Intent.ACTION_MAIN);
            message.addCategory(Intent.CATEGORY_LAUNCHER);
            this.startActivity(message);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = this.getIntent();
        final Bundle extras = intent.getExtras();
        this.handleEventExtras(extras);

        // Finishes right after dispatching, so this activity never stays on screen.
        this.finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final Bundle extras = intent.getExtras();
        // When a new intent arrives, the event is handled again but the activity is not finished
        // here.
        this.handleEventExtras(extras);
    }
}
