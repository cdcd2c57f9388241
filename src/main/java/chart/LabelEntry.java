/*
 * A chart component pairing a label text with its paint alignment.
 */
package chart;

import android.graphics.Paint;

public final class LabelEntry extends ComponentBase {

    public String label;
    public Paint.Align alignment;
}
