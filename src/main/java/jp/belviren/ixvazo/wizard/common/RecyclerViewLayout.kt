/*
 * Builds the list-based wizard screen around fragment_restore_100 and keeps its binding in a
 * field. After the shared attributes and guide text are applied, a separate attribute decides
 * whether the bottom overlay buttons show. That single visibility then chooses both whether a
 * margin listener watches the recycler view and which view receives the system inset padding.
 * getBindingOf exposes the stored binding to listeners.
 */
package jp.belviren.ixvazo.wizard.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.binding.FragmentRestore100Binding
import app.core.InsetsHelper
import app.resources.styleables.StyleableIds
import app.wizard.RecyclerViewLayoutMarginListener
import jp.belviren.ixvazo.R

internal class RecyclerViewLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Property initializers and init blocks run in declaration order, so this binding is ready
     * before the init block below uses it.
     */
    internal val binding = FragmentRestore100Binding.bind(
        LayoutInflater.from(context).inflate(
            R.layout.fragment_restore_100,
            this
        )
    )

    init {
        CommonLayout.LayoutAttributes.applyAttributes(this, attrs)
        context.theme.obtainStyledAttributes(
            attrs, StyleableIds.guideIds, 0, 0
        ).apply {
            try {
                getText(0)?.let { text ->
                    this@RecyclerViewLayout.findViewById<Button>(R.id.guide).text = text
                }
            } finally {
                recycle()
            }
        }
        // 画面下方のボタンの visibility が設定されている場合は設定する。
        context.theme.obtainStyledAttributes(
            attrs, StyleableIds.routerSetupIds, 0, 0
        ).apply {
            try {
                // Defaults to visible. When it is false, the area becomes INVISIBLE, which keeps
                // its space in the layout, unlike GONE.
                val isVisible = getBoolean(4, true)
                this@RecyclerViewLayout.findViewById<ConstraintLayout>(R.id.overlay_buttons_area).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
            } finally {
                recycle()
            }
        }
        // Reads the visibility just set, so the listener is added only when the overlay buttons
        // show.
        if (this@RecyclerViewLayout.findViewById<ConstraintLayout>(R.id.overlay_buttons_area).visibility == View.VISIBLE) {
            this@RecyclerViewLayout.binding.recyclerView.viewTreeObserver.addOnGlobalLayoutListener(
                RecyclerViewLayoutMarginListener(this)
            )
        }
        setupRecyclerView(context)
    }

    /**
     * With the overlay buttons visible, insets pad only recyclerViewRoot; otherwise the whole
     * rootLayout is padded.
     */
    private fun setupRecyclerView(context: Context) {
        if (findViewById<View>(R.id.overlay_buttons_area).visibility == View.VISIBLE) {
            InsetsHelper.applyPaddingInsets(binding.recyclerViewRoot)
        }
        else {
            InsetsHelper.applyPaddingInsets(binding.rootLayout)
        }
    }

    companion object {
        /**
         * リスナーからバインディングを参照するためのアクセサ
         */
        internal fun getBindingOf(layout: RecyclerViewLayout) = layout.binding
    }

    /**
     * Unlike binding, this creates a new binding from the first child on each access.
     */
    val viewBinding: FragmentRestore100Binding
        get() {
            return FragmentRestore100Binding.bind(children.first())
        }
}
