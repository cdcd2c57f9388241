package app.ap.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings3.KidsTimerSettings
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
    var listener: KidsTimerSettings.Listener? = null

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

    @SuppressLint("ClickableViewAccessibility")
    inner class KidsTimerViewHolder(val binding: KidsTimerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // With no listener at creation time, the row is made non-clickable for the rest of
            // this holder's life.
            if (listener != null) {
                itemView.setOnClickListener {
                    if (editMode) {
                        binding.checkBox.isChecked = !binding.checkBox.isChecked
                    } else {
                        // adapterPosition is RecyclerView.NO_POSITION (-1) while the item's
                        // removal is still pending layout.
                        listener?.click(adapterPosition)
                        binding.checkBox.isChecked = false
                        binding.hiddenView.visibility = View.GONE
                    }
                }

                binding.checkBox.setOnClickListener {
                    // The selection is flipped first and the box is then forced to match it, so
                    // the checkbox always shows selected.
                    selected = !selected
                    listener?.checkBoxClick(adapterPosition)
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
