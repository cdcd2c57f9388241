/*
 * Makes sure an app credential is stored for the setup wizard, then reports Success or
 * Error_cant_get_appid to the callback. The load, the create and the save steps, and the callback
 * itself, all run while ConnectionManager.setupLock is held, so runs of this task on different
 * threads are serialized.
 */
package app.elmelia;

import java.util.concurrent.locks.Lock;

import app.security.api.SecurityApi;
import app.setup.ConnectSuccessCallback;
import jp.belviren.stationradar.setupwizard.ActivitySetupWizard;

public final class AppIdSetupTask implements Runnable {
    public final ActivitySetupWizard activity;
    public final ConnectSuccessCallback callback;

    public AppIdSetupTask(ActivitySetupWizard activitySetupWizard, ConnectSuccessCallback connectSuccessCallback) {
        this.activity = activitySetupWizard;
        this.callback = connectSuccessCallback;
    }

    @Override
    public final void run() {
        Lock setupLock = ConnectionManager.setupLock;
        setupLock.lock();
        try {
            String loadCredential = SecurityApi.loadCredential(this.activity);
            // no stored credential: create a new user to obtain one
            if (loadCredential == null || loadCredential.isEmpty()) {
                loadCredential = SecurityApi.createUser();
                // An empty credential from createUser ends the task with Error_cant_get_appid, and
                // nothing is saved.
                if (loadCredential.isEmpty()) {
                    this.callback.onResult(ConnectionManager.ConnectionResult.Error_cant_get_appid, null);
                    return;
                }
            }
            // A credential that was already stored is saved again as well.
            SecurityApi.saveCredential(this.activity, loadCredential);
            this.callback.onResult(ConnectionManager.ConnectionResult.Success, null);
        } finally {
            try {
                // An exception thrown by unlock is printed and swallowed, so it cannot replace an
                // exception coming from the try block.
                ConnectionManager.setupLock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
