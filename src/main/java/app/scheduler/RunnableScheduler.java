/*
 * Pairs a view with an int and derives a rectangle, and its centre, from where the view sits in
 * its window at the moment of each call; getPoint builds on getBounds, so both follow the view's
 * latest layout.
 */
package app.scheduler;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * The target a tooltip points at: a view of the activity. Its bounds and centre are read in
 * window coordinates each time, so a view that moves is followed.
 */
public final class RunnableScheduler {
    public final View view;
    public final int kind;

    public RunnableScheduler(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    /**
     * Bounds of the view on the screen; empty when there is no view.
     */
    public final Rect getBounds() {
        if (view == null) {
            return new Rect();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Size comes from the measured width and height: at (10, 40) with 100×20 measured, the
        // rect is (10, 40, 110, 60), and a view not yet measured gives an empty rect at its
        // location.
        return new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    public final Point getPoint() {
        Rect bounds = getBounds();
        // With no view the bounds are empty, so the centre comes out as (0, 0).
        return new Point(bounds.centerX(), bounds.centerY());
    }
}
