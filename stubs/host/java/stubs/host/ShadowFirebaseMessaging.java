package stubs.host;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * STAND-IN for the phone's push registration: FirebaseMessaging.getToken() asks Google Play
 * services for the app's registration token, and Robolectric has no Play services (the real call
 * fails, or would go out to Firebase's servers). Here the phone registers the app once per start
 * of the app (each test) and answers that token. Registered in robolectric.properties (shadows=,
 * with com.google.firebase.messaging in instrumentedPackages).
 */
@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class ShadowFirebaseMessaging {
    private static Object owner;
    private static String token;

    /** The app's registration token on this phone. */
    public static synchronized String token() {
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            token = "standin-fcm-" + UUID.randomUUID();
        }
        return token;
    }

    @Implementation
    protected Task<String> getToken() {
        // The task is already complete, with a token made here once per application;
        // FirebaseMessaging's own getToken completes later, once Firebase's servers have answered.
        return Tasks.forResult(token());
    }
}
