/*
 * Applies the same margin rule to SingleButtonWithNoticeLayout: when the global layout pass fires,
 * the button's measured height plus its doubled bottom margin becomes the NestedScrollView's
 * bottom margin, and the listener then stays unregistered.
 */
package app.wizard

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.SingleButtonWithNoticeLayout

/**
 * nextButtonによって、NestedScrollViewにマージンを設定するリスナー
 */
class SingleButtonWithNoticeLayoutMarginListener(private val singleButtonWithNoticeLayout: SingleButtonWithNoticeLayout) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val screen = singleButtonWithNoticeLayout.binding
        screen.button.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val nextButtonHeight = screen.button.height
        // A button without MarginLayoutParams adds no margin; for example, a height of 56 alone
        // gives a margin of 56.
        val lp = screen.button.layoutParams as? ViewGroup.MarginLayoutParams
        val bottomMargin = (lp?.bottomMargin ?: 0) * 2
        val height = nextButtonHeight + bottomMargin
        val scrollView =
            singleButtonWithNoticeLayout.findViewById<NestedScrollView>(R.id.scroll_view)
        val scrollViewLp = scrollView.layoutParams as ViewGroup.MarginLayoutParams
        scrollViewLp.setMargins(
            scrollViewLp.leftMargin,
            scrollViewLp.topMargin,
            scrollViewLp.rightMargin,
            height
        )
        // Assigning the params back makes the view take the new margin on its next layout.
        scrollView.layoutParams = scrollViewLp
    }
}
