/*
 * A ScrollView subclass with the Context and AttributeSet constructor that layout inflation calls;
 * its scroll callback passes straight through to ScrollView.
 */
package jp.belviren.stationradar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewWithListener extends ScrollView {

	public interface OnScrollViewListener {
	}


	public ScrollViewWithListener(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}


	public void setOnScrollViewListener(final OnScrollViewListener l) {
	}


	@Override
	public final void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
