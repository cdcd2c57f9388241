/*
 * Inflates a one-button template, sets the footer tint text through the shared helper, and sets
 * the button text from an attribute. Children declared in XML are redirected into the button area.
 */
package jp.belviren.stationradar.setupguide.ui.common

import databinding.SetupGuideSingleButtonLayoutBinding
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
 * Layout of setup-guide common layout for one button.
 */
class SetupGuideSingleButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.layout_setupguide_common_one_button, this)
        SetupGuideFooterLayout.FooterTextHelper.bindFooterText(this, attrs)
        val array = context.theme.obtainStyledAttributes(
            attrs,
            ThemeAttrs.textAttrs, 0, 0
        )
        try {
            val text = array.getText(0)
            // When the attribute is unset, the template's button text stays as it is.
            if (text != null) {
                findViewById<TextView>(R.id.view_setupguide_common_button)
                    .text = text
            }
        } finally {
            array.recycle()
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The lookup returns null only while the template is being inflated, which sends the
        // template root to super.addView.
        findViewById<ViewGroup>(R.id.view_setupguide_button_area)?.addView(
            child, index, params
        ) ?: super.addView(child, index, params)
    }

    /**
     * Binds the first child, which stays the template root because later children go into the
     * button area.
     */
    val viewBinding: SetupGuideSingleButtonLayoutBinding
        get() = SetupGuideSingleButtonLayoutBinding.bind(this.children.first())
}
