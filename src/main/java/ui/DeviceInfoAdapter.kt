/*
 * Shows a fixed list of Item rows in a RecyclerView. Each row is a bold title, a message and an
 * advice line, all built in code with no layout file. onCreateViewHolder makes the same three-line
 * row for every position. onBindViewHolder picks the texts by item kind and hides the advice line
 * unless the item is an AdviceItem. The list passed in is held as given and read by index on every
 * bind.
 */
package ui

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The explanation list of the AP reboot screen: an explanation, the state of the AP and advice
 * for its mode, each a title over its text (the advice with one more paragraph).
 */
class DeviceInfoAdapter(private val items: List<Item>) : RecyclerView.Adapter<DeviceInfoAdapter.Holder>() {

    /**
     * Each kind is sealed with a single subclass, so the when in onBindViewHolder covers every
     * Item without an else branch.
     */
    sealed class Item

    sealed class Info : Item() {
        class InfoItem(val title: String, val message: String) : Info()
    }

    sealed class Status : Item() {
        class StatusItem(val title: String, val message: String) : Status()
    }

    sealed class Advice : Item() {
        class AdviceItem(val title: String, val message: String, val advice: String) : Advice()
    }

    class Holder(view: View, val title: TextView, val message: TextView, val advice: TextView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        // Converts 16 dp to pixels for the screen density, truncated: at density 2.0 this is 32
        // px. Half of that value pads the row's top and bottom and the advice line's top.
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(pad, pad / 2, pad, pad / 2)
        }
        // The TextView's current typeface is passed back in, so only the style changes to bold and
        // the font family stays.
        val title = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
        val message = TextView(context)
        val advice = TextView(context).apply { setPadding(0, pad / 2, 0, 0) }
        row.addView(title)
        row.addView(message)
        row.addView(advice)
        return Holder(row, title, message, advice)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = items[position]) {
            is Info.InfoItem -> bind(holder, item.title, item.message, null)
            is Status.StatusItem -> bind(holder, item.title, item.message, null)
            is Advice.AdviceItem -> bind(holder, item.title, item.message, item.advice)
        }
    }

    private fun bind(holder: Holder, title: String, message: String, advice: String?) {
        holder.title.text = title
        holder.message.text = message
        // Views are recycled between positions, so the advice line's text and its visibility are
        // both set on every bind. A null text clears anything left over from an earlier
        // AdviceItem.
        holder.advice.text = advice
        holder.advice.visibility = if (advice == null) View.GONE else View.VISIBLE
    }
}
