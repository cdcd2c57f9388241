/*
 * Shows the wizard error page for a failure reported through a ConnectSuccessCallback, tagging the
 * given result with error source SPH1. It reaches the page through the callback's fragment and
 * that fragment's activity field.
 */
package jp.belviren.stationradar.setupwizard;

import app.elmelia.ConnectionManager;
import app.setup.ConnectSuccessCallback;

public final class Sph1ErrorTask implements Runnable {

    public final ConnectSuccessCallback session;
    public final ConnectionManager.ConnectionResult error;

    public Sph1ErrorTask(ConnectSuccessCallback session, ConnectionManager.ConnectionResult error) {
        this.session = session;
        this.error = error;
    }

    @Override
    public void run() {
        SetupPage.ErrorInfo errorInfo = new SetupPage.ErrorInfo(SetupPage.ErrorInfo.ErrorSource.SPH1, error);
        session.fragment.activity.showPage(SetupPage.PageState.ERROR_PAGE, errorInfo);
    }
}
