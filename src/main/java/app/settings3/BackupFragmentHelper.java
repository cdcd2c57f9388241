/*
 * Keeps a detail fragment and its AP state together so that a pairing listener, called on another
 * thread, can post its outcome back to the main thread. Listener.onResult posts two runnables in a
 * fixed order: first the one that reports the result, then the one that marks the AP state as not
 * loaded and starts a new login. When the fragment has no activity, both are dropped and nothing
 * runs.
 */
package app.settings3;

import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.elmelia.ConnectionManager;
import jp.belviren.stationradar.MainActivity;

/**
 * The AP-detail screen and the state of its AP, as held by the work the screen starts on other
 * threads.
 */
public final class BackupFragmentHelper {
    public final BackupFragment fragment;
    public final ApState apState;

    public BackupFragmentHelper(BackupFragment fragment, ApState apState) {
        this.fragment = fragment;
        this.apState = apState;
    }

    /**
     * A change of the AP's pairing with this app (the release the screen asks for).
     */
    public final class Pairing {
        public final BackupFragmentHelper root = BackupFragmentHelper.this;

        /**
         * Result of the pairing task, handed to the main thread (PairingResultRunnable); then the
         * AP is read again, as after the screen's other returns, so its row and stored state
         * follow the router.
         */
        public final class Listener implements ConnectionManager.ActivationListener {
            public final Pairing parent = Pairing.this;

            @Override
            public void onResult(ConnectionManager.ConnectionResult result, ActivationResponse response) {
                MainActivity activity = root.fragment.getMainActivity();
                // Without an activity there is no UI thread to post to, so the result is dropped
                // rather than touching a detached fragment.
                if (activity != null) {
                    activity.runOnUiThread(new PairingResultRunnable(this, result));
                    activity.runOnUiThread(() -> {
                        // Cleared before startLogin runs, so the login begins with the state
                        // marked as not loaded.
                        root.apState.loaded = false;
                        root.fragment.startLogin();
                    });
                }
            }
        }
    }
}
