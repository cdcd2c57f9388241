/*
 * Draws a horizontal strip of colored boxes, one per entry of a boolean table, with optional
 * number labels above them. rebuildLayout computes all geometry into the boxes and labels lists,
 * and onDraw only replays them, so every change needs a rebuild. The table, height and label
 * setters rebuild at once; the content edge setters do not, so call them before one of those or
 * before rebuildLayout.
 */
package jp.belviren.stationradar.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import jp.belviren.stationradar.R
import kotlin.math.round

class TimeTableView : View {
	private data class LabelData(
		val text: String,
		val x: Float,
		val y: Float,
	)

	private data class BoxData(
		val rect: Rect,
		@ColorInt
		val color: Int,
	)

	private var timeTable = booleanArrayOf()
	/**
	 * These shadow the View's own edge properties; top holds the box height set by setTableHeight,
	 * not a coordinate.
	 */
	private var left = 0
	private var top = 0
	private var right = 0
	private var bottom = 0
	var labelStart = 0
	var labelStep = 0
	private var showLabel = false

	@ColorInt
	private val activeColor = context.getColor(R.color.map_time_table_on)

	@ColorInt
	private val inactiveColor = context.getColor(R.color.map_time_table_off)

	private val boxPaint = Paint()

	private val labelPaint = Paint().apply {
		val color = TypedValue().apply {
			context.theme.resolveAttribute(android.R.attr.textColorSecondary, this, true)
		}.let { if (it.resourceId != 0) it.resourceId else it.data }
		this.color = context.getColor(color)
	}

	private val boxes = ArrayList<BoxData>()
	private val labels = ArrayList<LabelData>()

	fun rebuildLayout() {
		boxes.clear()
		labels.clear()

		val contentWidth = right - left
		// Leave space for line
		val lineWidth = 1F
		val margin = lineWidth * context.resources.displayMetrics.density
		// Splits the width among the boxes after reserving a density-scaled gap between
		// neighbours; 24 entries leave 23 gaps.
		val boxWidth = (contentWidth - ((timeTable.size - 1) * margin)) / timeTable.size

		// Boxes fill the band of height top that ends at bottom, leaving the space above it for
		// labels.
		val boxTop = bottom - this.top
		labelPaint.textSize = 12F * context.resources.displayMetrics.density

		timeTable.forEachIndexed { index, bool ->
			val color = if (bool) activeColor else inactiveColor
			// Each edge is rounded from a float stride, so widths may differ by a pixel but
			// rounding error does not build up across boxes.
			val boxLeft = round(left + (index * (boxWidth + margin))).toInt()
			val boxRight = round(boxLeft + boxWidth).toInt()
			boxes += BoxData(
				Rect(
					boxLeft,
					boxTop,
					boxRight,
					bottom
				),
				color
			)
		}

		if (showLabel) {
			// Add labels
			for (index in 0..labelStart step labelStep) {
				val text = index.toString()
				val width = labelPaint.measureText(text)
				// Right of the box, space between box
				val centerX = ((boxWidth + margin) * index) - (margin / 2F) + left
				val centerY = (bottom - top) / 2F
				val fontMetrics = labelPaint.fontMetrics
				val width1 = width / 2
				val posX = centerX - width1
				// Shifting by half of ascent plus descent centers the glyphs vertically on centerY
				// within the label band.
				val posY = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2F
				labels += LabelData(text, posX, posY)
			}
		}
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		boxes.forEach {
			boxPaint.color = it.color
			canvas.drawRect(it.rect, boxPaint)
		}
		if (showLabel) labels.forEach {
			canvas.drawText(it.text, it.x, it.y, labelPaint)
		}
	}

	fun setTimeTable(table: BooleanArray) {
		timeTable = table
		rebuildLayout()
	}

	fun setTableHeight(height: Int) {
		top = height
		rebuildLayout()
	}

	fun setShowLabel(isShow: Boolean) {
		showLabel = isShow
		rebuildLayout()
	}

	/**
	 * The x where the first box starts, in pixels; takes effect at the next rebuildLayout.
	 */
	fun setContentLeft(left: Int) {
		this.left = left
	}

	/**
	 * The x where the last box ends, in pixels; takes effect at the next rebuildLayout.
	 */
	fun setContentRight(right: Int) {
		this.right = right
	}

	/**
	 * The y where the boxes end, in pixels; takes effect at the next rebuildLayout.
	 */
	fun setContentBottom(bottom: Int) {
		this.bottom = bottom
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
