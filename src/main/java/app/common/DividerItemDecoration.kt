/*
 * Draws a horizontal divider beneath RecyclerView rows with the theme's list divider drawable.
 * getItemOffsets reserves the drawable's intrinsic height below each adapter item but the last,
 * and onDraw paints the drawable into that space under each attached child but the last, reusing
 * one Rect. When the theme gives no divider, no space is reserved and nothing is drawn.
 */
package app.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

public class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Read once from the context's theme and null when listDivider resolves to no drawable; the
     * TypedArray is recycled right after the read, which is why the drawable is taken first and
     * recycled inside also.
     */
    private val divider: Drawable? = run {
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        a.getDrawable(0).also {
            a.recycle()
        }
    }

    /**
     * Number of trailing entries left without a divider, applied both to adapter positions and to
     * attached children.
     */
    private val skipLast = 1

    /**
     * Reused by onDraw for every child, so no Rect is allocated per frame.
     */
    private val bounds = Rect()

    public override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = this.divider
        if (divider == null) {
            outRect.setEmpty()
            return
        }
        val p = parent.getChildAdapterPosition(view)
        // Negative positions and the last of state.itemCount items get no space. Example: with 5 items,
        // positions 0 to 3 get a divider.
        if (p < state.itemCount - skipLast && p >= 0) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.setEmpty()
        }
    }

    public override fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        val divider: Drawable? = divider ?: return
        canvas.save()
        var left = 0
        var right: Int
        // With clipToPadding the divider spans only the inner width and drawing is clipped to the
        // padded area; otherwise it runs from 0 to the full width.
        if (view.clipToPadding) {
            left = view.paddingLeft
            right = view.width - view.paddingRight
            canvas.clipRect(left, view.paddingTop, right, view.height - view.paddingBottom)
        } else {
            right = view.width
        }
        val childCount = view.childCount - skipLast
        for (i in 0..childCount - 1) {
            val child: View = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY keeps the divider under a child that is being moved, for example
            // during an item animation.
            val bottom =
                bounds.bottom + Math.round(child.translationY)
            val top = bottom - divider!!.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }
}
