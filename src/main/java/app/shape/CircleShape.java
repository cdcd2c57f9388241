/*
 * Sizes and draws the round cutout around a tooltip target: the drawn radius is radius plus
 * padding, so 40 and 8 give 48, and a radius of zero or less draws nothing whatever the padding.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The round hole a tooltip cuts around its target. padding widens it on every side.
 */
public final class CircleShape {
    public int radius;
    public int padding;

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public final int getTotalRadius() {
        return radius + padding;
    }

    public final void draw(Canvas canvas, Paint paint, int x, int y) {
        if (radius > 0) {
            canvas.drawCircle(x, y, getTotalRadius(), paint);
        }
    }
}
