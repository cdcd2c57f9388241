/*
 * Inflates a two-button template and fills it through a shared helper that the D layout also
 * calls. The helper sets the footer tint text first. Then it shows each of the two vertical
 * buttons with its attribute text, or hides it with GONE. Children declared in XML are redirected
 * into the template's two-button container.
 */
package jp.belviren.stationradar.setupguide.ui.common

import databinding.SetupGuideTwoButtonLayoutBinding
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
 * Layout of setup-guide common layout for two buttons.
 */
class SetupGuideTwoButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.layout_setupguide_common_two_button, this)
        // Runs after inflation because the helper looks up the template's views by id.
        ButtonTextHelper.bindButtonTexts(this, attrs)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The lookup is null only while inflate attaches the template root, which then goes to
        // super.addView.
        findViewById<ViewGroup>(R.id.view_setupguide_two_button)?.addView(
            child, index, params
        ) ?: super.addView(child, index, params)
    }

    val viewBinding: SetupGuideTwoButtonLayoutBinding
        get() = SetupGuideTwoButtonLayoutBinding.bind(this.children.first())

    object ButtonTextHelper {
        // The parent must already contain both vertical buttons and the footer tint view; the
        // footer text is bound first, then both buttons from one ripple attribute array.
        fun bindButtonTexts(parent: ConstraintLayout, attrs: AttributeSet?) {
            SetupGuideFooterLayout.FooterTextHelper.bindFooterText(parent, attrs)
            val array = parent.context.theme.obtainStyledAttributes(
                attrs,
                ThemeAttrs.rippleAttrs, 0, 0
            )
            try {
                val button0Text = array.getText(0)
                // Each button is handled on its own; for example, if only index 0 is set, button0
                // is shown and button1 is hidden.
                if (button0Text != null) {
                    parent.findViewById<TextView>(R.id.view_setupguide_common_vertical_button0)
                        .apply {
                            text = button0Text
                            visibility = View.VISIBLE
                        }
                } else {
                    parent.findViewById<TextView>(R.id.view_setupguide_common_vertical_button0)
                        .visibility = View.GONE
                }
                val button1Text = array.getText(1)
                if (button1Text != null) {
                    parent.findViewById<TextView>(R.id.view_setupguide_common_vertical_button1)
                        .apply {
                            text = button1Text
                            visibility = View.VISIBLE
                        }
                } else {
                    parent.findViewById<TextView>(R.id.view_setupguide_common_vertical_button1)
                        .visibility = View.GONE
                }
            } finally {
                // Recycles the ripple array even when a lookup throws.
                array.recycle()
            }
        }
    }
}
