package app.common;

import android.view.View;
import android.view.WindowInsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

/**
 * A {@link View.OnApplyWindowInsetsListener} that delegates inset handling to a provided
 * handler function along with associated layout configuration objects.
 *
 * <p>The {@code handler} receives a {@link View}, {@link WindowInsets}, and three layout configuration
 * objects: {@link InitialPadding}, {@link InitialSize}, and {@link InitialMargin}.</p>
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

    /**
     * The handler receives these three in declaration order: the InitialPadding, then the
     * InitialSize, then the InitialMargin.
     */
    public final InitialPadding initialPadding;
    public final InitialSize initialSize;
    public final InitialMargin initialMargin;
    public final Function5<View, WindowInsets, InitialPadding, InitialSize, InitialMargin, Unit> handler;

    /**
     * Constructs a new {@code WindowInsetsListener}.
     *
     * @param handler        The function to call with the view, insets, and layout rules.
     * @param initialPadding The padding configuration passed to the handler.
     * @param initialSize    The size configuration passed to the handler.
     * @param initialMargin  The margin configuration passed to the handler.
     */
    public WindowInsetsListener(final Function5<View, WindowInsets, InitialPadding, InitialSize, InitialMargin, Unit> handler, final InitialPadding initialPadding, final InitialSize initialSize, final InitialMargin initialMargin) {
        this.handler = handler;
        this.initialPadding = initialPadding;
        this.initialSize = initialSize;
        this.initialMargin = initialMargin;
    }

    /**
     * Called when window insets are applied to the view.
     * Delegates handling to the provided handler.
     *
     * @param v       The view receiving the insets.
     * @param insets  The new window insets.
     * @return        The unchanged {@code insets}.
     */
    @Override
    public WindowInsets onApplyWindowInsets(final View v, final WindowInsets insets) {
        // The same objects are passed on every dispatch, so any change the handler makes to them
        // carries into later calls.
        handler.invoke(v, insets, initialPadding, initialSize, initialMargin);
        // Insets go back exactly as received, whatever the handler did with them.
        return insets;
    }

}
