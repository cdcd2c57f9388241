/*
 * Builds the shared wizard screen body. It inflates fragment_common into itself and fills the
 * header, body text, icon, spinner and wizard progress bar from XML attributes. It also places the
 * title guideline a quarter of the way down the height that remains after the system bars and the
 * action bar. LayoutAttributes is reused by the other wizard layouts to apply the same attributes.
 * Child views declared in XML are redirected into the position_guideline container once it exists.
 */
package jp.belviren.ixvazo.wizard.common

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FragmentCommonBinding
import app.core.WindowHolder
import app.resources.styleables.StyleableIds
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.view.WizardProgressBar
import kotlin.math.roundToInt

internal class CommonLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs){
    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_common, this)
        LayoutAttributes.applyAttributes(this, attrs)
        val windowHolder = WindowHolder(context)
        val windowManager = windowHolder.windowManager.value
        // Full window height in pixels. From API 30 it comes from the window bounds; before that
        // it comes from the real display size. Both include the system bars.
        var devHeight: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) windowManager.currentWindowMetrics.bounds.height() else {
            val point = Point()
            windowManager.defaultDisplay.getRealSize(point)
            point.y
        }
        var statusBarHeight = 0
        // From API 30 the top system-bar inset is read ignoring visibility, so hidden bars still
        // count. Older versions read the platform status_bar_height dimension instead.
        statusBarHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top
        } else {
            val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            context.resources.getDimensionPixelSize(resId)
        }
        val actionBarHeightValue = TypedValue()
        // getDimensionPixelSize below needs actionBarSize to resolve to a dimension resource id,
        // not to an inline value.
        context.theme.resolveAttribute(android.R.attr.actionBarSize, actionBarHeightValue, true)
        val actionBarHeight = context.resources.getDimensionPixelSize(actionBarHeightValue.resourceId)

        val navigationBarHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).bottom
        } else {
            val resId = context.resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android")
            context.resources.getDimensionPixelSize(resId)
        }

        // Example: a height of 2400 minus a status bar of 80, an action bar of 168 and a
        // navigation bar of 152 leaves 2000 px, so the title guideline begins 500 px from the top.
        val topMargin = (devHeight - statusBarHeight - actionBarHeight - navigationBarHeight) * 0.25

        bindRequiredViews(topMargin)
    }

    /**
     * XML children go into the position_guideline view group when one is found. During the inflate
     * in init it is not found yet, so the inflated content itself is added to this
     * ConstraintLayout.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
       (findViewById<ViewGroup>(R.id.position_guideline)?.addView(child, index, params)) ?: super.addView(child, index, params)
    }

    private fun bindRequiredViews(topMargin: Double) {
        val binding = FragmentCommonBinding.bind(this)
        // The margin is rounded to the nearest pixel, so 500.4 becomes 500.
        binding.titleGuideline.setGuidelineBegin(topMargin.roundToInt())
    }

    /**
     * Used by all four wizard layouts. It expects the header_text, body_text, icon,
     * circle_progress and wizard_progress_bar views to be inflated into the layout before it is
     * called.
     */
    object LayoutAttributes {
        fun applyAttributes(layout: ConstraintLayout, attrs: AttributeSet) {
            // The indices passed to the getters below are positions in StyleableIds.wifiSetupIds,
            // so they must follow that array's order.
            val ta = layout.context.theme
                .obtainStyledAttributes(
                    attrs,
                    StyleableIds.wifiSetupIds,
                    0, 0
                )
            try {
                // ヘッダの文字の設定
                ta.getText(5)?.let {
                    layout.findViewById<TextView>(R.id.header_text).text = it
                }
                // 説明の文字の設定
                ta.getText(0)?.let {
                    layout.findViewById<TextView>(R.id.body_text).text = it
                }
                // アイコンの設定
                val iconResId = ta.getResourceId(1, -1)
                // -1 means the icon attribute is absent, and the image set in the layout is kept.
                if (iconResId != -1) {
                    layout.findViewById<ImageView>(R.id.icon).setImageResource(iconResId)
                }
                // isProgressVisible
                val isProgressVisible = ta.getBoolean(4, false)
                layout.findViewById<ProgressBar>(R.id.circle_progress).visibility = if (isProgressVisible) {
                    View.VISIBLE
                } else {
                    // プログレスを表示しないときはヘッダの文字のずらしを戻す
                    layout.findViewById<TextView>(R.id.header_text).translationX = 0F
                    View.GONE
                }
                // ウィザードの進捗バーの設定
                layout.findViewById<WizardProgressBar>(R.id.wizard_progress_bar).apply {
                    // When the attributes are absent, progress defaults to 0 and the bar defaults
                    // to visible.
                    progress = ta.getInt(2, 0)
                    visibility = if (ta.getBoolean(3, true)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            } finally {
                // The TypedArray is recycled even when a view lookup above throws.
                ta.recycle()
            }
        }
    }
}
