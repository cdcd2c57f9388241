/*
 * After layout, sets the bottom margin of a SingleButtonLayout's NestedScrollView to the height of
 * the binding's single button plus twice that button's bottom margin, leaving that much space
 * under the scroll view.
 */
package app.wizard

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.SingleButtonLayout

/**
 * nextButtonによって、NestedScrollViewにマージンを設定するリスナー
 */
internal class SingleButtonLayoutMarginListener(private val singleButtonLayout: SingleButtonLayout) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val screen = singleButtonLayout.binding
        // Self-removal makes this a one-shot, and the button height has its real value only after
        // a layout pass, which is when this callback fires.
        screen.button.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val nextButtonHeight = screen.button.height
        val lp = screen.button.layoutParams as? ViewGroup.MarginLayoutParams
        val bottomMargin = (lp?.bottomMargin ?: 0) * 2
        val height = nextButtonHeight + bottomMargin
        val scrollView = singleButtonLayout.findViewById<NestedScrollView>(R.id.scroll_view)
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
