/*
 * Passes an activation result from ConnectionManager back to the screen's UI thread: onResult
 * wraps this handler and the connection result in an ActionResultTask and posts it through the
 * request's activity. The ActivationResponse argument is not used.
 */
package app.settings3;

import activation.ActivationResponse;
import app.elmelia.ConnectionManager;

/**
 * The result of an ActionRequest, handed to the UI thread (ActionResultTask). [showProgress]: the
 * request started the connection monitor, whose progress the result dismisses.
 */
public final class ActionHandler implements ConnectionManager.ActivationListener {
    public final ActionRequest outer;
    public final boolean showProgress;

    public ActionHandler(ActionRequest outer, boolean showProgress) {
        this.outer = outer;
        this.showProgress = showProgress;
    }

    @Override
    public void onResult(ConnectionManager.ConnectionResult result, ActivationResponse response) {
        outer.activity.runOnUiThread(new ActionResultTask(this, result));
    }
}
