/*
 * Draws one time-table bar per item from its BooleanArray, sizing it in pixels from dimension
 * resources and the adapter's width. Items come in two sealed forms. HasLabelItem also turns on
 * the bar's labels, using its own start and step values, while NoLabelItem leaves the labels
 * hidden. Each item's optional text and colors go to a separate label view.
 */
package app.ap.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.stationradar.databinding.TimeTableItemBinding
import jp.belviren.stationradar.R
import kotlin.math.round

class TimeTableAdapter(
    private val items: List<TimeTableItem>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class TimeTableViewHolder(val binding: TimeTableItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TimeTableItemBinding.inflate(inflater, parent, false)
        return TimeTableViewHolder(binding)
    }

    /**
     * The pixel width that the content's right edge is measured from. It must be set before rows
     * bind; if it stays 0, the right edge comes out as minus the margin.
     */
    var width = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as TimeTableViewHolder).binding
        val context = binding.root.context
        val item = items[position]

        binding.timeTable.let {
            it.setTimeTable(item.getTimeTable())
            val h = round(context.resources.getDimension(R.dimen.activity_map_time_table_height)).toInt()
            it.setTableHeight(h)
            // 40 dp in pixels, rounded half up: at density 2.0 this is 80 + 0.5 = 80.5, which
            // truncates to 80.
            val l = (40f * context.resources.displayMetrics.density + 0.5).toInt()
            val r = round(context.resources.getDimension(R.dimen.activity_map_layout_margin)).toInt()
            it.setContentLeft(l)
            it.setContentRight(width - r)
            it.setContentBottom(h * 2)
            // The layout is rebuilt once with labels off; a labeled item then changes the label
            // settings and rebuilds a second time.
            it.rebuildLayout()
            it.setShowLabel(false)

            if (item is TimeTableItem.HasLabelItem) {
                it.labelStart = item.max
                it.labelStep = item.step
                it.rebuildLayout()
                it.setShowLabel(true)
            }
        }
        // Each of these three values is applied only when non-null; a null leaves that property of
        // the label as it was.
        item.getText()?.let { binding.label.text = it }
        item.getTextColor()?.let { binding.label.setTextColor(it) }
        item.getBackgroundColor()?.let { binding.label.setBackgroundColor(it) }
    }

    sealed interface TimeTableItem {
        fun getText(): String?
        fun getTextColor(): Int?
        fun getBackgroundColor(): Int?
        fun getTimeTable(): BooleanArray

        /**
         * The defaults are min 0, max 24 and step 4. Because this is a data class, equality
         * compares timeTable by array reference, not by contents.
         */
        data class HasLabelItem(
            private val labelText: String?,
            private val labelColor: Int?,
            private val labelBackground: Int?,
            private val timeTable: BooleanArray,
            val min: Int = 0,
            val max: Int = 24,
            val step: Int = 4,
        ) : TimeTableItem {
            override fun getText() = labelText
            override fun getTextColor() = labelColor
            override fun getBackgroundColor() = labelBackground
            override fun getTimeTable() = timeTable
        }

        data class NoLabelItem(
            private val labelText: String?,
            private val labelColor: Int?,
            private val labelBackground: Int?,
            private val timeTable: BooleanArray
        ) : TimeTableItem {
            override fun getText() = labelText
            override fun getTextColor() = labelColor
            override fun getBackgroundColor() = labelBackground
            override fun getTimeTable() = timeTable
        }
    }
}
