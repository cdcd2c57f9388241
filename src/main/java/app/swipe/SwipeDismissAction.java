/*
 * Dismisses a view without animation when the swipe behavior allows it, shifting the view sideways
 * by its full width and making it fully transparent. The return value tells whether it acted.
 */
package app.swipe;

import core.ViewCompat;
import core.ViewState;

import viewcommand.ViewPredicate;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

/**
 * An action that swipe-dismisses a view.
 */
public final class SwipeDismissAction implements ViewPredicate {
    public final SwipeDismissBehavior swipeBehavior;

    public SwipeDismissAction(SwipeDismissBehavior swipeBehavior) {
        this.swipeBehavior = swipeBehavior;
    }

    @Override
    public final boolean perform(View view) {
        SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            WeakHashMap<View, ViewState> weakHashMap = ViewCompat.viewStates;
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDir = swipeDismissBehavior.swipeDirection;
            int width;
            // Layout direction 1 is right-to-left; swipe direction 0 under RTL, or 1 under LTR,
            // moves the view left. For example, a 300-pixel view with swipe direction 1 in LTR
            // shifts by -300.
            if ((swipeDir == 0 && isRtl) || (swipeDir == 1 && !isRtl)) {
                width = view.getWidth() * -1;
            } else {
                width = view.getWidth();
            }
            view.offsetLeftAndRight(width);
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }
}
