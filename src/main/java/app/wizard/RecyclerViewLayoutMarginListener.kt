/*
 * Sets the bottom margin of the NestedScrollView in a RecyclerViewLayout to fit the next button
 * from its binding, once layout has measured that button; the left, top and right margins stay
 * unchanged.
 */
package app.wizard

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.RecyclerViewLayout

/**
 * nextButtonによって、NestedScrollViewにマージンを設定するリスナー
 */
internal class RecyclerViewLayoutMarginListener(private val recyclerViewLayout: RecyclerViewLayout) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val screen = recyclerViewLayout.binding
        // Removing itself on the first callback keeps later layout passes from recomputing the
        // margin.
        screen.nextButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val nextButtonHeight = screen.nextButton.height
        val lp = screen.nextButton.layoutParams as? ViewGroup.MarginLayoutParams
        val bottomMargin = (lp?.bottomMargin ?: 0) * 2
        val height = nextButtonHeight + bottomMargin
        val scrollView = recyclerViewLayout.findViewById<NestedScrollView>(R.id.scroll_view)
        // The scroll view's params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        val scrollViewLp = scrollView.layoutParams as ViewGroup.MarginLayoutParams
        scrollViewLp.setMargins(
            scrollViewLp.leftMargin,
            scrollViewLp.topMargin,
            scrollViewLp.rightMargin,
            height
        )
        scrollView.layoutParams = scrollViewLp
    }
}
