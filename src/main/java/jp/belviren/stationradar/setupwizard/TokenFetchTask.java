/*
 * Logs in with the stored credential on a worker thread, then decides on the UI thread. Success
 * starts ActivationTask as the fragment's new worker. Failure marks the fragment finished and
 * shows the error page with Error_cant_get_token from source SPH3.
 */
package jp.belviren.stationradar.setupwizard;

import app.elmelia.ConnectionManager;
import app.security.api.SecurityApi;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class TokenFetchTask implements Runnable {
    public final SetupFragment fragment;
    public final SecurityApi tokenStore;
    public final FragmentActivity activity;

    public TokenFetchTask(final SetupFragment fragment,
                          final SecurityApi tokenStore,
                          final FragmentActivity activity) {
        this.fragment = fragment;
        this.tokenStore = tokenStore;
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = this.fragment.getContext();
        // Blocking login; loadCredential gets the fragment's context to read the credential.
        final boolean ok = this.tokenStore.login(SecurityApi.loadCredential(context));

        // Without an activity nothing is posted, so neither the next task nor the error page
        // appears.
        if (this.activity == null) {
            return;
        }

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    SetupFragment fragment = TokenFetchTask.this.fragment;
                    // ActivationTask reads routerData from this activity, so the fragment must
                    // still be attached.
                    ActivitySetupWizard activity = (ActivitySetupWizard) fragment.getActivity();
                    fragment.worker = new Thread(new ActivationTask(fragment, activity));
                    fragment.worker.start();
                } else {
                    // when error is occurred, sequenced task are dropped.
                    TokenFetchTask.this.fragment.finished = true;
                    SetupPage.ErrorInfo errorInfo = new SetupPage.ErrorInfo(
                            SetupPage.ErrorInfo.ErrorSource.SPH3,
                            ConnectionManager.ConnectionResult.Error_cant_get_token);
                    fragment.activity.showPage(SetupPage.PageState.ERROR_PAGE, errorInfo);
                }
            }
        });
    }
}
