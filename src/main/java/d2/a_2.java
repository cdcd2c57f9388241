package d2;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class a_2 {
    public final Path g;

    /**
     * j holds 0, 0.5 and 1; its length matches the three slots of i.
     */
    public static final float[] j = new float[]{0, .5f, 1f};
    public static final float[] l = new float[]{0, .0f, .5f, 1f};

    public final Paint h;
    public final Paint a;

    // Black with alpha 68, 20 and 0
    public int d;
    public int e;
    public int f;

    public final Paint b;
    public final Paint c;

    public a_2() {
        g = new Path();
        h = new Paint();

        a = new Paint();
        d = ColorUtils.setAlphaComponent(-16777216, 68);
        e = ColorUtils.setAlphaComponent(-16777216, 20);
        f = ColorUtils.setAlphaComponent(-16777216, 0);
        a.setColor(d);

        // Color 0 is fully transparent.
        h.setColor(0);

        b = new Paint(Paint.DITHER_FLAG);
        b.setStyle(Paint.Style.FILL);

        // The copy constructor takes over b's settings, so c also starts dithered with fill style.
        c = new Paint(b);
    }

    /**
     * Static, so i and k are shared by every instance.
     */
    public static final int[] i = new int[3];
    public static final int[] k = new int[4];
}
