/*
 * Holds shared paints and colours for a fading black shadow: three colours stepping alpha down
 * from 68 to 0, a plain shadow paint in the darkest of them, a transparent paint, and two dithered
 * fill paints for edges and corners. The stop arrays pair with the colour arrays, three entries
 * for edges and four for corners.
 */
package d2;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {
    /**
     * A Path kept for reuse; the constructor leaves it empty.
     */
    public final Path scratch;

    /**
     * edgePositions holds 0, 0.5 and 1; its length matches the three slots of edgeColors.
     */
    public static final float[] edgePositions = new float[]{0, .5f, 1f};
    /**
     * The repeated 0 puts the first two corner stops at the same place; its four entries pair with
     * cornerColors.
     */
    public static final float[] cornerPositions = new float[]{0, .0f, .5f, 1f};

    public final Paint transparentPaint;
    public final Paint shadowPaint;

    // Black with alpha 68, 20 and 0
    public int shadowStartColor;
    public int shadowMiddleColor;
    public int shadowEndColor;

    public final Paint edgeShadowPaint;
    public final Paint cornerShadowPaint;

    public ShadowRenderer() {
        scratch = new Path();
        transparentPaint = new Paint();

        shadowPaint = new Paint();
        shadowStartColor = ColorUtils.setAlphaComponent(Color.BLACK, 68);
        shadowMiddleColor = ColorUtils.setAlphaComponent(Color.BLACK, 20);
        shadowEndColor = ColorUtils.setAlphaComponent(Color.BLACK, 0);
        shadowPaint.setColor(shadowStartColor);

        transparentPaint.setColor(Color.TRANSPARENT);

        edgeShadowPaint = new Paint(Paint.DITHER_FLAG);
        edgeShadowPaint.setStyle(Paint.Style.FILL);

        // The copy constructor takes over edgeShadowPaint's settings, so cornerShadowPaint also starts
        // dithered with fill style.
        cornerShadowPaint = new Paint(edgeShadowPaint);
    }

    /**
     * Static, so edgeColors and cornerColors are shared by every instance.
     */
    public static final int[] edgeColors = new int[3];
    public static final int[] cornerColors = new int[4];
}
