/*
 * Obtains activation data for a device serial through SecurityApi and reports it to an
 * ActivationListener. The work runs while holding ConnectionManager.setupLock, so it is serialized
 * with other holders of that lock. run() loads the stored app ID, or creates and saves a new one,
 * and logs in with it. It then calls fetchActivation and, when the response is null, maps the HTTP
 * code read from the same SecurityApi instance to a ConnectionResult.
 */
package app.elmelia;

import android.content.Context;

import java.util.concurrent.locks.Lock;

import activation.ActivationResponse;
import app.security.api.SecurityApi;

/**
 * Runs the whole fetch under ConnectionManager.setupLock. It makes sure an app ID exists, logs in,
 * and fetches activation data for serial. Each path that returns normally reports exactly one
 * result.
 */
public final class TokenFetchTask implements Runnable {
    public final Context appContext;
    public final ConnectionManager.ActivationListener callback;
    public final String serial;

    public TokenFetchTask(Context context, ConnectionManager.ActivationListener tokenFetchCallback, String serial) {
        this.appContext = context;
        this.callback = tokenFetchCallback;
        this.serial = serial;
    }

    @Override
    public final void run() {
        Context context = this.appContext;
        Lock lock = ConnectionManager.setupLock;
        // The lock is taken before the try, so both unlock paths below always release a lock that
        // is actually held.
        lock.lock();
        try {
            SecurityApi api = SecurityApi.INSTANCE;
            String storedAppId = SecurityApi.loadCredential(context);

            fetch:
            {
                // A null or empty stored ID triggers user creation. An empty created ID ends the
                // fetch with Error_cant_get_appid and nothing is saved.
                if (storedAppId == null || storedAppId.isEmpty()) {
                    String createUser = SecurityApi.createUser();
                    if (createUser.isEmpty()) {
                        this.callback.onResult(ConnectionManager.ConnectionResult.Error_cant_get_appid, null);
                        break fetch;
                    }
                    SecurityApi.saveCredential(context, createUser);
                    storedAppId = createUser;
                }
                if (!api.login(storedAppId)) {
                    this.callback.onResult(ConnectionManager.ConnectionResult.Error_cant_get_token, null);
                } else {
                    ActivationResponse response = api.fetchActivation(serial);
                    // Read right after the fetch, while the lock is still held.
                    int responseCode = api.responseCode;

                    if (response != null) {
                        callback.onResult(ConnectionManager.ConnectionResult.Success, response);
                    } else {
                        ConnectionManager.ConnectionResult result = ConnectionManager.ConnectionResult.Error_failure;
                        // Only a null response is mapped. Example: 404 gives Error_http_404, while
                        // 403 keeps Error_failure. The null response is still passed to the
                        // listener.
                        switch (responseCode) {
                            case 401: {
                                result = ConnectionManager.ConnectionResult.Error_http_401;
                                break;
                            }
                            case 404: {
                                result = ConnectionManager.ConnectionResult.Error_http_404;
                                break;
                            }
                            case 500: {
                                result = ConnectionManager.ConnectionResult.Error_http_500;
                                break;
                            }
                            default:
                                break;
                        }
                        callback.onResult(result, response);
                    }
                }
            }
        } catch (Throwable th) {
            // On any throwable the lock is released and the throwable rethrown, so the listener
            // may never get a result. A normal exit releases the lock below instead.
            try {
                ConnectionManager.setupLock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
            throw th;
        }
        try {
            lock.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
