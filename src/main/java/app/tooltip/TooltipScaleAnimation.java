/*
 * Animates scaleX and scaleY together between 0 and 1 about the view's pivot, which defaults to
 * its centre, easing at both ends.
 */
package app.tooltip;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Grows the tooltip in from nothing and shrinks it away.
 */
public final class TooltipScaleAnimation implements TooltipAnimation {
    @Override
    public final void animateIn(View view, long duration) {
        // Scale is zeroed before the view is made visible, so it grows from nothing instead of
        // starting at full size.
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    @Override
    public final void animateOut(View view, long duration, Runnable end) {
        // The view is left at scale 0 when end runs; it is removed, not reset.
        view.animate().scaleX(0f).scaleY(0f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(end).start();
    }
}
