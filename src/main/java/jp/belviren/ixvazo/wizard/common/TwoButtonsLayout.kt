/*
 * Inflates a two-choice button screen into this ConstraintLayout and keeps the resulting
 * RW099ViewBinder, which binding exposes read-only. The constructor then applies common layout
 * attributes and replaces the two button labels when their attributes are set. It attaches a
 * margin listener only if the button row is visible. Children added after inflation are sent into
 * the inner pane, and viewBinding rebuilds a binding from the first view of ViewSequence on every
 * read.
 */
package jp.belviren.ixvazo.wizard.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.RW099ViewBinder
import app.core.InsetsHelper
import app.resources.styleables.StyleableIds
import app.wizard.TwoButtonsLayoutMarginListener
import jp.belviren.ixvazo.R
import viewutil.ViewSequence

/**
 * 二択のボタンを含むレイアウト。
 */
class TwoButtonsLayout : ConstraintLayout {
    private lateinit var _binding:RW099ViewBinder
    val binding get() = _binding

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {

        // With a root given, inflate returns that root, so the binding is made from this layout.
        // This call must come before every findViewById and binding use below.
        _binding = RW099ViewBinder.bind(LayoutInflater.from(context).inflate(R.layout.rw099_view, this))

        CommonLayout.LayoutAttributes.applyAttributes(this, attrs)

        val a =
            context.theme.obtainStyledAttributes(attrs, StyleableIds.internetIds, 0, 0)
        try {
            var text: CharSequence?
            text = a.getText(2)
            if (text != null) {
                val internetButton = findViewById<Button>(R.id.internetButton)
                internetButton.text = text
            }

            text = a.getText(4)
            if (text != null) {
                val lanButton = findViewById<Button>(R.id.LANButton)
                lanButton.text = text
            }
        } finally {
            a.recycle()
        }

        // The listener goes on contentView's view tree observer, not on a button's, and it runs
        // after each global layout pass.
        if (findViewById<ConstraintLayout>(R.id.button_layout).visibility == View.VISIBLE) {
            binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(TwoButtonsLayoutMarginListener(this))
        }

        InsetsHelper.applyPaddingInsets(binding.twoButtonsRoot)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        val paneContent = findViewById<ViewGroup>(R.id.pane)
        if (paneContent == null) {
            super.addView(child, index, params)
            return
        }
        paneContent.addView(child, index, params)
    }

    val viewBinding: RW099ViewBinder
        get() {
            val iterator = ViewSequence(this, 0)
            if (!iterator.hasNext()) {
                throw NoSuchElementException("Sequence is empty.")
            }
            val view = iterator.next()
            return RW099ViewBinder.bind(view)
        }
}
