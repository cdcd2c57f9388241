/*
 * Gives callbacks a weak hold on MainActivity: this reference alone does not keep the activity
 * from being garbage collected.
 */
package jp.belviren.stationradar;

import java.lang.ref.WeakReference;

/**
 * Holds the main activity for callbacks that outlive a request (ApErrorListener) without keeping
 * a finished activity alive; get() returns null once it is gone.
 */
public final class ApPanelHolder extends WeakReference<MainActivity>
{
    public ApPanelHolder(MainActivity activity)
    {
        super(activity);
    }
}
