/*
 * Wraps a click listener so that clicks arriving within 500 ms of the last accepted one are
 * dropped. Accepted clicks go to the delegate with the stored target view, not the clicked view.
 * The LongRef holds the last accepted time; several wrappers given the same LongRef throttle
 * together.
 */
package app.common;

import android.view.View;

import kotlin.jvm.internal.Ref;

public final class SingleClickListener implements View.OnClickListener {
    public final Ref.LongRef clickState;
    public final View.OnClickListener delegate;
    public final View target;

    public SingleClickListener(Ref.LongRef clickState, View.OnClickListener delegate, View target) {
        this.clickState = clickState;
        this.delegate = delegate;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Ref.LongRef state = this.clickState;
        View.OnClickListener listener = this.delegate;
        View targetView = this.target;

        // Ignore clicks that follow the previous accepted one within 500 ms.
        if (System.currentTimeMillis() - state.element < 500L) {
            return;
        }
        // The time is recorded before the delegate runs, so the delegate's own work doesn't
        // lengthen the window.
        state.element = System.currentTimeMillis();
        listener.onClick(targetView);
    }
}
