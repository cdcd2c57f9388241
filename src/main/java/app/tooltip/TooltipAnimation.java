/*
 * Contract for how a tooltip appears and leaves; animateOut must run end, because TooltipView
 * detaches itself and tells its listeners only there.
 */
package app.tooltip;

import android.view.View;

/**
 * How a tooltip comes in and goes away. end runs once the view is gone.
 */
public interface TooltipAnimation {
    void animateIn(View view, long duration);

    void animateOut(View view, long duration, Runnable end);
}
