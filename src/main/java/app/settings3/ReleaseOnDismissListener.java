/*
 * Releases the owning TrafficStatisticsFragment's semaphore when the dialog is dismissed, so a
 * thread waiting to acquire it can continue.
 */
package app.settings3;

import android.content.DialogInterface;

public final class ReleaseOnDismissListener implements DialogInterface.OnDismissListener {
    public final TrafficStatisticsFragment owner;

    public ReleaseOnDismissListener(TrafficStatisticsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.semaphore.release();
    }
}
