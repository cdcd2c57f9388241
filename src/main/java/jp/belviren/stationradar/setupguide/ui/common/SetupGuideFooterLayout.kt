/*
 * Wraps a footer template so that children declared inside this view in XML end up in the
 * template's footer container. The footer's tint text is filled from an attribute through a helper
 * that the other setup-guide layouts also call.
 */
package jp.belviren.stationradar.setupguide.ui.common

import databinding.SetupGuideFooterLayoutBinding
import jp.belviren.stationradar.R
import app.ap.ui.ThemeAttrs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

/**
 * Layout of setup-guide common footer.
 */
class SetupGuideFooterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.layout_setupguide_footer, this)
        FooterTextHelper.bindFooterText(this, attrs)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        val footer = findViewById<ViewGroup>(R.id.view_setupguide_footer)
        // During the inflate in init the container does not exist yet, so the template root itself
        // falls back to super.addView; later children go into the container.
        footer?.addView(child, index, params) ?: super.addView(child, index, params)
    }

    val viewBinding: SetupGuideFooterLayoutBinding
        get() = SetupGuideFooterLayoutBinding.bind(this.children.first())

    companion object {
        const val defaultFlags = 0
    }

    object FooterTextHelper {
        /**
         * The parent must already hold the tint TextView, so call this after inflating; an unset
         * attribute leaves the existing text.
         */
        fun bindFooterText(parent: ConstraintLayout, attrs: AttributeSet?) {
            val array = parent.context.theme.obtainStyledAttributes(
                attrs,
                ThemeAttrs.tintAttrs, 0, 0
            )
            try {
                val tintText = array.getText(0)
                if (tintText != null) {
                    parent.findViewById<TextView>(R.id.view_setupguide_footer_tint)
                        .text = tintText
                }
            } finally {
                array.recycle()
            }
        }
    }
}
