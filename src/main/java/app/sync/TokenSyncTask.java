/*
 * Runnable that registers one token and stores the outcome. The registration state
 * ConnectionManager returns goes straight to saveTokenPerDomain together with the same token.
 */
package app.sync;

import android.content.Context;

import app.elmelia.ConnectionManager;
import jp.belviren.stationradar.fcmservice.ServiceFCMReceiver;

/**
 * Registers a new push token with the security service's push domains on a worker thread and
 * keeps, per domain, the token that domain accepted (as FcmTokenListener does after a token
 * fetch). domains selects them: bit 0 the first, bit 1 the second, so 3 registers on both.
 */
public final class TokenSyncTask implements Runnable {
    public final int domains;
    public final Context context;
    public final String token;

    public TokenSyncTask(int domains, Context context, String token) {
        this.domains = domains;
        this.context = context;
        this.token = token;
    }

    @Override
    public final void run() {
        // Only the two low bits count: domains 2 gives false for the first domain and true for the
        // second, and 4 gives false for both.
        int domainState = ConnectionManager.registerPushToken(context, token,
                (domains & 1) != 0, (domains & 2) != 0);
        ServiceFCMReceiver.saveTokenPerDomain(context, domainState, token);
    }
}
