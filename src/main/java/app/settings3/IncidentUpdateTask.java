package app.settings3;

/**
 * Posted once the incident of a security notification has been fetched (or not): the screen
 * drops its progress and builds its rows with what it has.
 */
public final class IncidentUpdateTask implements Runnable {
    public final SecurityDetailFragment fragment;

    public IncidentUpdateTask(SecurityDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.hideProgress();
        fragment.populateDetailList();
    }
}
