/*
 * Sets the bottom margin of the NestedScrollView in a TwoButtonsLayout so that it covers both the
 * back and next buttons. The total is both button heights, plus the back button's bottom margin
 * once and the next button's bottom margin twice. It runs on the first global layout and then
 * removes itself from the next button's observer.
 */
package app.wizard

import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.TwoButtonsLayout

/**
 * nextButtonによって、NestedScrollViewにマージンを設定するリスナー
 */
class TwoButtonsLayoutMarginListener(private val twoButtonsLayout: TwoButtonsLayout) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        twoButtonsLayout.binding.nextButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val backButtonHeight = twoButtonsLayout.binding.backButton.height
        val nextButtonHeight = twoButtonsLayout.binding.nextButton.height
        var height = backButtonHeight + nextButtonHeight
        val backBtnMargin =
            twoButtonsLayout.binding.backButton.layoutParams as? ViewGroup.MarginLayoutParams
        height += backBtnMargin?.bottomMargin ?: 0
        val nextBtnMargin =
            twoButtonsLayout.binding.nextButton.layoutParams as? ViewGroup.MarginLayoutParams
        // For example, heights of 48 and 48 with a back margin of 8 and a next margin of 16 give
        // 96 + 8 + 32 = 136.
        height += (nextBtnMargin?.bottomMargin ?: 0) * 2
        val scrollView = twoButtonsLayout.findViewById<NestedScrollView>(R.id.scroll_view)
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
