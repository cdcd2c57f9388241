/*
 * On any dialog click, calls showProgress with false and starts a new MacFilterUpdateTask thread
 * for the fragment; onClick returns without waiting for that thread.
 */
package app.settings3;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {

    public final TrafficStatisticsFragment fragment;

    public RetryClickListener(TrafficStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.showProgress(false);
        new Thread(new MacFilterUpdateTask(fragment)).start();
    }
}
