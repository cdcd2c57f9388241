/*
 * Stand-in for com.kodmap's KmRecyclerView (kmrecyclerviewstickyheader), a library that is not
 * served: a RecyclerView that pins the current section header at its top. Only what the app uses:
 * the view constructors (layouts inflate it) and setAdapter, which adds the sticky header drawing
 * when the adapter implements the app's app.sticky.StickyHeaderCallbacks.
 */
package com.kodmap.library.kmrecyclerviewstickyheader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.sticky.StickyHeaderCallbacks;
import app.sticky.StickyHeaderDecoration;

public class KmRecyclerView extends RecyclerView {
    private StickyHeaderDecoration headerDecoration;

    public KmRecyclerView(Context context) {
        super(context);
    }

    public KmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KmRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (headerDecoration != null) {
            removeItemDecoration(headerDecoration);
            headerDecoration = null;
        }
        if (adapter instanceof StickyHeaderCallbacks) {
            headerDecoration = new StickyHeaderDecoration();
            headerDecoration.callbacks = (StickyHeaderCallbacks) adapter;
            addItemDecoration(headerDecoration);
        }
    }
}
