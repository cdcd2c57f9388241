/*
 * Shows the wizard error page for a failure reported through a ConnectCompleteCallback, tagging
 * the given result with error source SPH2. It reaches the page through the callback's fragment and
 * that fragment's activity field.
 */
package jp.belviren.stationradar.setupwizard;

import app.elmelia.ConnectionManager;
import app.setup.ConnectCompleteCallback;

public final class Sph2ErrorTask implements Runnable {

    public final ConnectCompleteCallback session;
    public final ConnectionManager.ConnectionResult error;

    public Sph2ErrorTask(final ConnectCompleteCallback session,
                         final ConnectionManager.ConnectionResult error) {
        this.session = session;
        this.error = error;
    }

    @Override
    public void run() {
        SetupPage.ErrorInfo errorInfo = new SetupPage.ErrorInfo(SetupPage.ErrorInfo.ErrorSource.SPH2, error);
        session.fragment.activity.showPage(SetupPage.PageState.ERROR_PAGE, errorInfo);
    }
}
