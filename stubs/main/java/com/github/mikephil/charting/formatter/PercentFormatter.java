/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.x), a library that is not
 * served. Only the public API the traffic-statistics screen uses (pie and stacked bar charts),
 * drawn simply with Canvas.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Formats values as "12.3 %". */
public class PercentFormatter extends ValueFormatter {
    public DecimalFormat mFormat;

    public PercentFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public PercentFormatter(DecimalFormat format) {
        mFormat = format;
    }

    @Override
    public String getFormattedValue(float value) {
        // Pie labels get the percent sign here too, whereas MPAndroidChart's formatter built
        // without a chart leaves it off pie labels.
        return mFormat.format(value) + " %";
    }
}
