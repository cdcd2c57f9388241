/*
 * A RecyclerView adapter that numbers a list of GuidanceStepList entries by position and fills one
 * shared row layout, showing the note or the button only for the step kinds that have them. Every
 * bind first resets the optional views, then the branch for the item's subclass turns on what it
 * needs.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.stationradar.R

/**
 * Numbered steps of a guidance screen. A step may carry a note, or a button that runs an action.
 */
class GuidanceStepAdapter(
    private val items: List<GuidanceStepList>,
) : RecyclerView.Adapter<GuidanceStepAdapter.ViewHolder>() {

    sealed class GuidanceStepList {
        /**
         * A step with a heading and its text.
         */
        class GuidanceItem(val titleText: String, val bodyText: String) : GuidanceStepList()

        /**
         * A step whose text is followed by a note.
         */
        class TextStep(
            val title: String,
            val description: String,
            val note: String,
        ) : GuidanceStepList()

        /**
         * A step with a button labelled text that runs action.
         */
        class ActionStep(
            val title: String,
            val description: String,
            val text: String,
            val action: () -> Unit,
        ) : GuidanceStepList()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.guidance_step_number)
        val title: TextView = view.findViewById(R.id.guidance_step_title)
        val description: TextView = view.findViewById(R.id.guidance_step_description)
        val note: TextView = view.findViewById(R.id.guidance_step_note)
        val button: Button = view.findViewById(R.id.guidance_step_button)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_guidance_step, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Numbers come from the adapter position plus one, so the first step shows 1, and
        // inserting a step renumbers the steps after it once they are rebound.
        holder.number.text = (position + 1).toString()
        // Hiding the note and button and clearing the listener before the when keeps a recycled
        // row from showing another step's note or running another step's action.
        holder.note.visibility = View.GONE
        holder.button.visibility = View.GONE
        holder.button.setOnClickListener(null)
        // GuidanceItem and TextStep fill the same title and description; only TextStep reveals the
        // note.
        when (val item = items[position]) {
            is GuidanceStepList.GuidanceItem -> {
                holder.title.text = item.titleText
                holder.description.text = item.bodyText
            }
            is GuidanceStepList.TextStep -> {
                holder.title.text = item.title
                holder.description.text = item.description
                holder.note.text = item.note
                holder.note.visibility = View.VISIBLE
            }
            is GuidanceStepList.ActionStep -> {
                holder.title.text = item.title
                holder.description.text = item.description
                holder.button.text = item.text
                holder.button.visibility = View.VISIBLE
                // The lambda captures this item, and the listener is replaced on every bind, so a
                // click runs the action of the step bound now.
                holder.button.setOnClickListener { item.action.invoke() }
            }
        }
    }
}
