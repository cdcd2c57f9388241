/*
 * Compound view that inflates a layout of five segment views and paints the first `progress`
 * segments in the filled colour and the rest in the empty colour. Colours and the starting
 * progress are read from XML attributes in init. Segments are only looked up in
 * onAttachedToWindow, so a progress set earlier is stored and applied on attach; detaching drops
 * them and later updates only store the value until the view is attached again.
 */
package jp.belviren.ixvazo.view

import app.resources.styleables.StyleableIds

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import jp.belviren.ixvazo.R

class WizardProgressBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0)
{
    /**
     * Null whenever the view is detached; updateSegmentColors does nothing while it is null.
     */
    private var segments: Array<View>? = null

    //color
    private val filledColor: Int
    private val emptyColor: Int

    //core function
    var progress = 0
        set(aProgress)
        {
            field = aProgress
            // Each assignment repaints immediately if the segments are attached.
            updateSegmentColors()
        }

    init
    {
        LayoutInflater.from(context).inflate(R.layout.view_wizard_progress_bar, this, true)
        val lDefaultProgress = if (isInEditMode) 3  //fill 3 segments when edit mode only
        else 0
        // Indexes 0, 1 and 2 below must follow the attribute order in StyleableIds.meshIds.
        val lTypedArray = context.theme.obtainStyledAttributes(attrs, StyleableIds.meshIds, 0, 0)
        try
        {
            filledColor = lTypedArray.getColor(0, Color.BLUE)
            emptyColor = lTypedArray.getColor(1, Color.LTGRAY)
            // This runs the setter while segments are still null, so the value is only stored
            // until attach.
            progress = lTypedArray.getInt(2, lDefaultProgress)
        } finally { lTypedArray.recycle() }
    }

    private fun updateSegmentColors()
    {
        // Example: progress 3 fills segments 0 to 2 and leaves 3 and 4 empty; 5 or more fills all,
        // 0 or less fills none.
        segments?.let { lSegments ->
            (0 until lSegments.size).forEach { lSegments[it].setBackgroundColor(if (it < progress) filledColor else emptyColor) }
        }
    }

    public override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        // Looking the segments up here rather than in init means they are found only once the view
        // is attached.
        segments = arrayOf<View>(findViewById(R.id.segment0), findViewById(R.id.segment1), findViewById(R.id.segment2), findViewById(R.id.segment3), findViewById(R.id.segment4))
        updateSegmentColors()
    }

    public override fun onDetachedFromWindow()
    {
        super.onDetachedFromWindow()
        segments = null
    }
}
