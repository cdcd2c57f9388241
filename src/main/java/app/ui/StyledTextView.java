/*
 * Text view that, after applying a text appearance, also applies a line height from that style
 * when FeatureFlags.resolveBoolean returns true for the context, with true as its default.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import attr.FeatureFlags;
import attr.TypedArrayReader;
import style.TextAppearanceAttrs;

public final class StyledTextView extends AppCompatTextView {
    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (FeatureFlags.resolveBoolean(context, 2130904262, true)) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(resId, TextAppearanceAttrs.ATTRS);
            Context viewContext = getContext();
            // Indices 1 and 2 into TextAppearanceAttrs.ATTRS are tried in order; the loop stops at
            // the first non-negative size, so when both are set, index 1 wins.
            int[] indices = {1, 2};
            int lineHeight = -1;
            int index = 0;
            // Take the first of the two attributes that yields a line height.
            while (true) {
                if (index >= 2 || lineHeight >= 0) {
                    break;
                }
                lineHeight = TypedArrayReader.readDimension(viewContext, attributes, indices[index], -1);
                index++;
            }
            attributes.recycle();
            // A negative result, such as the -1 default, means neither attribute gave a size, and
            // the current line height stays.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
