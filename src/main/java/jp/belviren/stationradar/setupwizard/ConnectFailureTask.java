/*
 * Takes the fragment from the pairing's callback object along with the result it got. On the UI
 * thread it either advances that fragment's page or stops its chain with an error.
 */
package jp.belviren.stationradar.setupwizard;

import app.elmelia.ConnectionManager;
import app.setup.ConnectFailureCallback;

/**
 * Posted to the UI thread with the result of the security pairing (premium plan). Success moves
 * the page on to its timeout target, as ActivationResultTask does for the other plans; any other
 * result ends the chain on the error page with SPH7 as the source.
 */
public final class ConnectFailureTask implements Runnable {

    public final ConnectFailureCallback session;
    public final ConnectionManager.ConnectionResult result;

    public ConnectFailureTask(ConnectFailureCallback session, ConnectionManager.ConnectionResult result) {
        this.session = session;
        this.result = result;
    }

    @Override
    public void run() {
        SetupFragment fragment = session.fragment;
        if (result == ConnectionManager.ConnectionResult.Success) {
            // Like BandSettingTask, this needs a page with a timeout target.
            fragment.activity.showPage(fragment.page.timeout.state, null);
            return;
        }
        // when error is occurred, sequenced task are dropped.
        fragment.finished = true;
        // The pairing result is already a ConnectionResult, so it goes into ErrorInfo unchanged.
        SetupPage.ErrorInfo errorInfo = new SetupPage.ErrorInfo(SetupPage.ErrorInfo.ErrorSource.SPH7, result);
        fragment.activity.showPage(SetupPage.PageState.ERROR_PAGE, errorInfo);
    }
}
