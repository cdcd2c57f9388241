/*
 * Dims the whole window with one color and cuts a round hole at a target, with a box placed above
 * or below that hole. The overlay is painted into a bitmap of its own: it is filled with color,
 * then the shape erases a circle at the target's center, then the bitmap is drawn onto the view.
 * The box is placed by placeContent, which runs from setTarget and from LayoutListener. show adds
 * the view to the window and brings it in after delay. dismiss runs at most once: it plays the out
 * animation, removes the view, and then tells the listeners.
 */
package app.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import app.scheduler.RunnableScheduler;
import app.shape.CircleShape;

/**
 * A tooltip over the whole window: the screen is dimmed in color except a round hole around the
 * target, and a box with a title, a subtitle and two buttons sits above or below the target.
 * Either button, or a touch outside when cancelOnOutside is set, dismisses it.
 */
public final class TooltipView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {

    /** Told when a tooltip has gone away. */
    public interface Listener {
        /**
         * Called from the end step of dismiss, after the view has left its parent, and at most
         * once per tooltip because dismissed blocks later calls.
         */
        void onDismissed(TooltipView tooltip);
    }

    /**
     * onTouch returns !clickable, so true leaves touches unconsumed and they reach what lies
     * below.
     */
    public boolean clickable;
    public boolean dismissible;
    /**
     * Pixels between the edge of the hole and the box, used by placeContent in both the above and
     * the below case.
     */
    public int offset;
    public boolean arrowEnabled;
    public boolean shadowEnabled;
    public boolean fullWidthEnabled;
    public boolean autoPosition;
    public boolean scaleAnimationEnabled;
    /**
     * Passed to animateIn and animateOut; it is not used when animationFactory is null.
     */
    public long duration;
    /**
     * Milliseconds that show waits before the tooltip is brought in.
     */
    public long delay;
    public int customPos;
    public boolean menuEnabled;
    /**
     * When set, any ACTION_UP that reaches onTouch dismisses, so a finger only pressed down does
     * not.
     */
    public boolean cancelOnOutside;
    /**
     * Fills the whole bitmap before the hole is erased, so its alpha decides how strongly the
     * screen is dimmed.
     */
    public int color;
    /**
     * dismiss walks over a copy of this list, so a listener may remove itself during onDismissed.
     */
    public List<Listener> listeners;
    public LayoutListener layoutListener;
    public View contentView;
    public TextView titleText;
    public TextView subtitleText;
    public TextView positiveText;
    public TextView negativeText;
    /**
     * Typed Object, but placeContent and onDraw act only on a RunnableScheduler; any other value
     * gives no placement and no hole.
     */
    public Object target;
    /**
     * Gives the radius used to place the box; null means a radius of 0 and no hole.
     */
    public CircleShape shape;
    public TooltipAnimation animationFactory;
    public CharSequence title;
    public CharSequence subtitle;

    /**
     * Kept between frames and made again only when the measured size changes.
     */
    private Bitmap bitmap;
    /**
     * CLEAR sets the pixels it covers to fully transparent, whatever the paint's color is.
     */
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dismissed;

    public TooltipView(Context context) {
        super(context);
        // A view group draws itself only when told to, and onDraw paints the dimmed overlay.
        setWillNotDraw(false);
        erasePaint.setColor(Color.WHITE);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Places the box again each time the window is laid out. */
    public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            placeContent();
        }
    }

    /**
     * placeContent does nothing while the view has no height, so before layout this only stores
     * the target.
     */
    public final void setTarget(RunnableScheduler target) {
        this.target = target;
        placeContent();
    }

    public final void setShape(CircleShape shape) {
        this.shape = shape;
    }

    public final void setAnimationFactory(TooltipAnimation animationFactory) {
        this.animationFactory = animationFactory;
    }

    /**
     * The text is stored even when titleText has not been made yet; an empty or null title hides
     * the view.
     */
    public static void setTitle(TooltipView tooltip, CharSequence title) {
        tooltip.title = title;
        if (tooltip.titleText != null) {
            tooltip.titleText.setText(title);
            tooltip.titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public static void setSubtitle(TooltipView tooltip, CharSequence subtitle) {
        tooltip.subtitle = subtitle;
        if (tooltip.subtitleText != null) {
            tooltip.subtitleText.setText(subtitle);
            tooltip.subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the buttons only when they have a text. */
    public static void updateProperties(TooltipView tooltip) {
        if (tooltip.positiveText != null) {
            tooltip.positiveText.setVisibility(TextUtils.isEmpty(tooltip.positiveText.getText()) ? View.GONE : View.VISIBLE);
        }
        if (tooltip.negativeText != null) {
            tooltip.negativeText.setVisibility(TextUtils.isEmpty(tooltip.negativeText.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Adds the tooltip over the activity's window, after delay.
     */
    public final void show(Activity activity) {
        // Covers the decor view, the root of the activity's window, from edge to edge.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The runnable is posted even when delay is 0, so the tooltip is brought in on a later
        // turn of the message loop.
        postDelayed(() -> {
            if (animationFactory != null) {
                animationFactory.animateIn(this, duration);
            } else {
                setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    public final void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        Runnable end = () -> {
            // Runs before removeView, because after detaching, getViewTreeObserver no longer
            // returns the window's observer that holds the listener.
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            for (Listener listener : new java.util.ArrayList<>(listeners)) {
                listener.onDismissed(this);
            }
        };
        if (animationFactory != null) {
            animationFactory.animateOut(this, duration, end);
        } else {
            end.run();
        }
    }

    /**
     * Example: height 2000, target centerY 400, radius 60 and offset 20 give topMargin 480, which
     * is 20 below the bottom of the hole; centerY 1500 gives bottomMargin 2000-1500+60+20=580, so
     * the box ends 20 above the top of the hole.
     */
    private void placeContent() {
        if (!(target instanceof RunnableScheduler) || contentView == null || getHeight() == 0) {
            return;
        }
        Rect bounds = ((RunnableScheduler) target).getBounds();
        int radius = shape == null ? 0 : shape.getTotalRadius();
        // Fresh params on each call drop an earlier bottom gravity when the target moves into the
        // upper half.
        LayoutParams params = new LayoutParams(fullWidthEnabled ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Below the target when it is in the upper half of the window, above it otherwise.
        if (bounds.centerY() < getHeight() / 2) {
            params.topMargin = bounds.centerY() + radius + offset;
        } else {
            params.bottomMargin = getHeight() - bounds.centerY() + radius + offset;
            params.gravity = android.view.Gravity.BOTTOM;
        }
        contentView.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Before measuring, the size is 0, and createBitmap does not accept a width or height of
        // 0.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas layer = new Canvas(bitmap);
        // Without clearing, a translucent color would blend over the last frame, so the screen
        // would grow darker and the old hole would fill in.
        layer.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        layer.drawColor(color);
        if (shape != null && target instanceof RunnableScheduler) {
            Rect bounds = ((RunnableScheduler) target).getBounds();
            // The circle is erased only in the bitmap, so the pixels under the hole show what lies
            // beneath the tooltip.
            shape.draw(layer, erasePaint, bounds.centerX(), bounds.centerY());
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (cancelOnOutside && event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        // Touches do not reach the screen below unless the tooltip lets them through.
        return !clickable;
    }

    @Override
    public void onClick(View v) {
        // Any click this view is registered for ends the tooltip; because dismiss is guarded, a
        // second click does nothing.
        dismiss();
    }
}
