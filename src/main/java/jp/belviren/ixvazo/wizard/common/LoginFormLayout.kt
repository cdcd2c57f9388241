/*
 * Builds the login-form wizard screen. It inflates fragment_login_form, applies the shared wizard
 * attributes, sets the guide button text from its own attribute and pads the common layout for
 * system insets. When the login form area is visible, a global layout listener receives a binding
 * of the first child together with this layout so it can adjust margins after layout.
 */
package jp.belviren.ixvazo.wizard.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.binding.LoginFormBinding
import app.core.InsetsHelper
import app.resources.styleables.StyleableIds
import app.wizard.LoginFormMarginListener
import jp.belviren.ixvazo.R

internal class  LoginFormLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_login_form, this)
        CommonLayout.LayoutAttributes.applyAttributes(this, attrs)
        // Index 0 of StyleableIds.guideIds supplies the guide button text; the button keeps its
        // layout text when the attribute is absent.
        context.theme.obtainStyledAttributes(
            attrs, StyleableIds.guideIds, 0, 0
        ).apply {
            try {
                getText(0)?.let { text ->
                    this@LoginFormLayout.findViewById<Button>(R.id.guide).text = text
                }
            } finally {
                recycle()
            }
        }
        // The visibility here is the one the inflated XML declares, since nothing earlier in init
        // changes login_form_area.
        if (this@LoginFormLayout.findViewById<ConstraintLayout>(R.id.login_form_area).visibility == View.VISIBLE) {
            this@LoginFormLayout.viewBinding.apply {
                layout.viewTreeObserver.addOnGlobalLayoutListener(LoginFormMarginListener(this, this@LoginFormLayout))
            }
        }
        InsetsHelper.applyPaddingInsets(findViewById<View>(R.id.common_layout))
    }

    /**
     * Creates a new LoginFormBinding on every access from the first child, which is the content
     * inflated in init. It throws NoSuchElementException if there are no children.
     */
    val viewBinding: LoginFormBinding
        get() {
            return LoginFormBinding.bind(children.first())
        }
}
