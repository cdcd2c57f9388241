/*
 * A RecyclerView adapter over a caller-owned list of GuidanceInfoItem that binds each row's text
 * and switches between a progress spinner and an image by iconType. The constructor stores the
 * list itself, and iconType is read only at bind time, so a change to an item shows only once that
 * row is bound again.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.stationradar.R

/**
 * List of status rows of a guidance screen: a text with an icon for its state. A row changed
 * in place is redrawn after notifyItemChanged.
 */
class GuidanceInfoAdapter(
    private val items: List<GuidanceInfoItem>,
) : RecyclerView.Adapter<GuidanceInfoAdapter.ViewHolder>() {

    /**
     * iconType is the only mutable field; each row's text is fixed.
     */
    class GuidanceInfoItem(
        val text: String,
        var iconType: GuidanceIconType,
    ) {
        /**
         * Process shows a spinner, Done a check mark, Ng a failure mark.
         */
        enum class GuidanceIconType {
            Process,
            Done,
            Ng,
        }
    }

    /**
     * The layout must contain all three ids; a missing one fails when the holder is created,
     * because the properties are non-null.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.guidance_info_icon)
        val progress: ProgressBar = view.findViewById(R.id.guidance_info_progress)
        val text: TextView = view.findViewById(R.id.guidance_info_text)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_guidance_info, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        // Every branch sets the visibility of both views, since a recycled holder may still show
        // another row's spinner or mark; Process leaves the old image in place but hidden.
        when (item.iconType) {
            GuidanceInfoItem.GuidanceIconType.Process -> {
                holder.progress.visibility = View.VISIBLE
                holder.icon.visibility = View.GONE
            }
            GuidanceInfoItem.GuidanceIconType.Done -> {
                holder.progress.visibility = View.GONE
                holder.icon.visibility = View.VISIBLE
                holder.icon.setImageResource(R.drawable.ic_guidance_done)
            }
            GuidanceInfoItem.GuidanceIconType.Ng -> {
                holder.progress.visibility = View.GONE
                holder.icon.visibility = View.VISIBLE
                holder.icon.setImageResource(R.drawable.ic_guidance_ng)
            }
        }
    }
}
