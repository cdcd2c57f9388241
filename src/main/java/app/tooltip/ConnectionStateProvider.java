/*
 * Keeps one int per tooltip sequence in the private tooltip_sequences preferences, under status_
 * plus sequenceId. A sequence that was never stored reads as 0, its start. context must be set
 * before either call, and writes go through apply, so they are saved asynchronously.
 */
package app.tooltip;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored progress of a sequence of tooltips: the index of the next one to show, or -1 once the
 * whole sequence has been seen.
 */
public final class ConnectionStateProvider {
    public static final int FINISHED = -1;

    public Context context;
    public String sequenceId = "ap_scan";

    private SharedPreferences prefs() {
        return context.getSharedPreferences("tooltip_sequences", Context.MODE_PRIVATE);
    }

    public final int getSequencePosition() {
        return prefs().getInt("status_" + sequenceId, 0);
    }

    /**
     * Any int is stored as given; FINISHED makes ListController.start skip the sequence from then
     * on.
     */
    public final void setSequencePosition(int position) {
        prefs().edit().putInt("status_" + sequenceId, position).apply();
    }
}
