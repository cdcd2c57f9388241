package app.ap.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import h4.KidsTimerItemBinding
import jp.belviren.stationradar.R
import jp.belviren.stationradar.common.KidsTimerScheduleData

class KidsTimerAdapter(
    private val data: List<KidsTimerScheduleData>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set before any view holder is created. Holders read it only once, in their init
     * block.
     */
    var listener: Listener? = null

    var editMode = false

    override fun getItemCount() = data.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = KidsTimerItemBinding.inflate(LayoutInflater.from(parent.context), parent,
            false)
        return KidsTimerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as KidsTimerViewHolder
        // The end time is prefixed with the next-day marker that the data item returns, so an
        // overnight range can be told apart.
        viewHolder.binding.time.text = holder.binding.root.context.getString(R.string.kids_timer_item_title,
                    data[position].startLimitTime.toString(),
                    data[position].getNextDayPrefix(holder.binding.root.context) +
                            data[position].endLimitTime
            )

        holder.binding.sunday.visibility = if (data[position].hasSunday) View.VISIBLE else View.GONE
        holder.binding.monday.visibility = if (data[position].hasMonday) View.VISIBLE else View.GONE
        holder.binding.tuesday.visibility = if (data[position].hasTuesday) View.VISIBLE else View.GONE
        holder.binding.wednesday.visibility = if (data[position].hasWednesday) View.VISIBLE else View.GONE
        holder.binding.thursday.visibility = if (data[position].hasThursday) View.VISIBLE else View.GONE
        holder.binding.friday.visibility = if (data[position].hasFriday) View.VISIBLE else View.GONE
        holder.binding.saturday.visibility = if (data[position].hasSaturday) View.VISIBLE else View.GONE

        // Leaving edit mode clears the holder's selection. Rows come back unchecked when edit mode
        // is entered again.
        if (editMode) {
            holder.binding.checkBox.visibility = View.VISIBLE
            // Selection is kept on the holder, not on the data item.
            holder.binding.checkBox.isChecked = viewHolder.selected
        } else {
            holder.binding.checkBox.visibility = View.GONE
            holder.binding.checkBox.isChecked = false
            viewHolder.selected = false
        }

        // Every bind starts with the hidden view collapsed.
        holder.binding.hiddenView.visibility = View.GONE
    }

    /**
     * The positions chosen for deletion while the schedule screen's action mode is open; the
     * screen hands in its own list, which its action mode reads.
     */
    var selection: MutableList<Any?> = ArrayList()

    /**
     * Adds [position] to the selection, or takes it out when it is already there. A null position
     * changes nothing.
     */
    fun selectedPosition(position: Int?) {
        if (position == null) return
        if (!selection.remove(position)) selection.add(position)
    }

    /** The position chosen last, or null when nothing is selected. */
    fun selectedPosition(): Int? = selection.lastOrNull() as? Int

    /**
     * What a row reports. A tap on the row is a start-time click; the check box, shown only in the
     * delete mode, reports a stop-time click, which the screen turns into a selection while that
     * mode is open.
     */
    interface Listener {
        fun onStartScheduleClick(viewHolder: RecyclerView.ViewHolder)
        fun onStopScheduleClick(viewHolder: RecyclerView.ViewHolder?)
        fun onViewClick(viewHolder: RecyclerView.ViewHolder?)
        fun selectedPosition(): Int?
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class KidsTimerViewHolder(val binding: KidsTimerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // With no listener at creation time, the row is made non-clickable for the rest of
            // this holder's life.
            if (listener != null) {
                itemView.setOnClickListener {
                    if (editMode) {
                        // In edit mode a tap on the row does what a tap on its box does.
                        binding.checkBox.performClick()
                    } else {
                        // adapterPosition is RecyclerView.NO_POSITION (-1) while the item's
                        // removal is still pending layout.
                        listener?.onStartScheduleClick(this)
                        binding.checkBox.isChecked = false
                        binding.hiddenView.visibility = View.GONE
                    }
                }

                binding.checkBox.setOnClickListener {
                    // The selection is flipped first and the box is then forced to match it, so
                    // the checkbox always shows selected.
                    selected = !selected
                    listener?.onStopScheduleClick(this)
                    binding.checkBox.isChecked = selected
                    binding.hiddenView.visibility = View.GONE
                }
            } else {
                itemView.isClickable = false
            }
        }

        var selected = false
    }
}
