/*
 * Runs on a worker thread and blocks there. It first probes the AP's LAN address and sets the
 * shared RalbeZoClient timeout to match the result. It then runs one of the security block-URL
 * tasks synchronously, with an ActionHandler as its listener. A probe that fails while setup is
 * not allowed ends the request on the UI thread instead, and no task runs.
 */
package app.settings3;

import app.ap.ui.ApState;
import app.elmelia.DeviceLimits;
import app.elmelia.SecurityAddBlockUrlTask;
import app.elmelia.SecurityUpdateBlockUrlTask;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;

/**
 * Sends one URL rule of the editor of BlockController to the AP (run on its own thread): a new rule
 * is added, an existing one updated, and a rule it replaces deleted with the update. The
 * connection is checked first; the result comes back through ActionHandler.
 */
public final class ActionRequest implements Runnable {
    public final BlockController fragment;
    public final MainActivity activity;
    public final SecurityBlockURLDetail detail;
    /** The rule deleted once [detail] is updated, or null. */
    public final SecurityBlockURLDetail removed;
    public final boolean add;

    public ActionRequest(BlockController fragment, MainActivity activity, SecurityBlockURLDetail detail, SecurityBlockURLDetail removed, boolean add) {
        this.fragment = fragment;
        this.activity = activity;
        this.detail = detail;
        this.removed = removed;
        this.add = add;
    }

    @Override
    public void run() {
        // The client is the process-wide instance, so the timeout set below also applies to every
        // later request made through it until something resets it.
        RalbeZoClient client = RalbeZoClient.getInstance();
        ApState state = fragment.apState;
        boolean monitored = false;
        // A reachable LAN address starts the connection monitor on the guest IP and allows a
        // 10-unit timeout; monitored records this so that ActionHandler.showProgress can tell the
        // result to dismiss the monitor's progress.
        if (DeviceLimits.probeLanAddress(activity, activity.apDatabase, state.device, state)) {
            activity.connectionMonitor.start(state.device.guestIp);
            client.timeout = 10;
            monitored = true;
        } else {
            // Without the probe, the timeout is reset to 0 and the request continues only when the
            // fragment allows setup.
            client.timeout = 0;
            if (!fragment.isSetupAllowed()) {
                // The UI gets back what the send took away: the progress goes, the action button
                // is enabled again, and the communication-failed alert is shown. No handler is
                // made, so no result ever arrives for this request.
                activity.runOnUiThread(() -> {
                    fragment.hideProgress();
                    fragment.actionButton.setEnabled(true);
                    fragment.showDialog(-1, fragment.getString(R.string.title_alert), fragment.getString(R.string.message_communication_failed), fragment.getString(R.string.dialog_ok));
                });
                return;
            }
        }
        // Built only after the checks, so its showProgress flag always matches whether the monitor
        // was started on this run.
        ActionHandler handler = new ActionHandler(this, monitored);
        // add picks the task: the add task gets only detail, while the update task also gets
        // removed (which may be null). Both run here on this thread rather than on one of their
        // own.
        if (add) {
            new SecurityAddBlockUrlTask(state.device.apInfo, handler, client, state.macBytes, state.name, state.hostName, 0, detail).run();
        } else {
            new SecurityUpdateBlockUrlTask(state.device.apInfo, handler, client, state.macBytes, state.name, state.hostName, 0, detail, removed).run();
        }
    }
}
