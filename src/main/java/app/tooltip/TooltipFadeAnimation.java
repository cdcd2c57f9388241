/*
 * Animates the view's alpha between 0 and 1 over duration, easing at both ends.
 */
package app.tooltip;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Fades the tooltip in and out.
 */
public final class TooltipFadeAnimation implements TooltipAnimation {
    @Override
    public final void animateIn(View view, long duration) {
        // Alpha is zeroed before the view becomes visible, so it never flashes at full opacity
        // before the fade starts.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    @Override
    public final void animateOut(View view, long duration, Runnable end) {
        // Visibility is left as it is; the view stays at alpha 0 until end removes it.
        view.animate().alpha(0f).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(end).start();
    }
}
