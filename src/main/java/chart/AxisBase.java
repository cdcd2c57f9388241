/*
 * Keeps the shared settings of a chart axis and derives its displayed range and label texts.
 * computeRange pads the data minimum and maximum by spaceMin and spaceMax and stores the results
 * in axisMinimum, axisMaximum and axisRange. Labels are read from entries by index and formatted
 * through getValueFormatter, which builds a default formatter from decimals on demand.
 */
package chart;

import android.graphics.Color;

import format.DefaultValueFormatter;
import format.ValueFormatter;
import util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class AxisBase extends ComponentBase{
    public final int gridColor = Color.GRAY;

    public final float gridLineWidth = 1f;

    public final int axisLineColor = Color.GRAY;
    public final float axisLineWidth = 1f;
    /**
     * Axis values to be labelled; getFormattedLabel and getLongestLabel read them by index.
     */
    public float[] entries = new float[0];

    public int labelCount = 6;
    public boolean drawLabels=true;
    public boolean drawGridLines =true;
    public boolean drawAxisLine =true;

    public float spaceMin =0.f;
    public float spaceMax =0.f;


    public int labelAlignment;
    /**
     * Number of decimal places the default formatter shows; changing it makes the next
     * getValueFormatter call build a new formatter.
     */
    public int decimals;

    public final boolean enabled=true;


    public ValueFormatter valueFormatter;
    public float axisMaximum=0.f;
    public float axisMinimum=0.f;

    public float axisRange=0.f;
    public final ArrayList limitLines = new ArrayList();

    public AxisBase() {
        super();

        // Text size and both offsets start as 10 dp and 5 dp converted to pixels.
        this.textSize = Utils.dpToPx(10.f);
        this.xOffset = Utils.dpToPx(5.f);
        this.yOffset = Utils.dpToPx(5.f);

    }
    public void computeRange(float min, float max) {
        float axisMin = min - this.spaceMin;
        float axisMax = max + this.spaceMax;
        double range = Math.abs((double)(axisMax - axisMin));
        // An empty range is widened by one unit on each side.
        if (Math.abs((float)range - 0.0F) == 0.0F) {
            axisMax += 1.0F;
            axisMin -= 1.0F;
        }

        this.axisMinimum = axisMin;
        this.axisMaximum = axisMax;
        this.axisRange = Math.abs(axisMax - axisMin);
    }

    public final String getFormattedLabel(int index) {
        // An index outside entries yields an empty string instead of an exception.
        return index >= 0 && index < this.entries.length ? this.getValueFormatter().getFormattedValue(this.entries[index]) : "";
    }

    public final String getLongestLabel() {
        String longest = "";
        for(int i = 0; i < this.entries.length; i++) {
            String label = this.getFormattedLabel(i);
            // Equal lengths keep the earlier label, since only a strictly longer one replaces it.
            if (label != null && longest.length() < label.length()) {
                longest = label;
            }
        }

        return longest;
    }

    public final ValueFormatter getValueFormatter() {
        // A formatter set by the caller is kept, and a default one is rebuilt only when its digits
        // no longer match decimals.
        if (valueFormatter == null || valueFormatter instanceof DefaultValueFormatter && ((DefaultValueFormatter) valueFormatter).digits != decimals) {
            int digits = decimals;
            DefaultValueFormatter formatter = new DefaultValueFormatter();
            formatter.digits = digits;
            // One "0" per decimal place, preceded by the decimal point.
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < digits; i++) {
                if (i == 0) {
                    buffer.append(".");
                }
                buffer.append("0");
            }
            // E.g. decimals 2 gives ###,###,###,##0.00, and decimals 0 gives no decimal point at
            // all.
            String pattern = "###,###,###,##0" + buffer.toString();
            formatter.decimalFormat = new DecimalFormat(pattern);

            valueFormatter = formatter;
        }

        return valueFormatter;
    }
}
