/*
 * Shows an array of LightDataSet as a list of cells, each holding a formatted date and a favorite
 * icon. onCreateViewHolder inflates the cell layout and wraps its date and favorite views in a
 * CellBinding, throwing if either view is absent. onBindViewHolder fills a cell from the item at
 * its position and records that item's id on the holder. The favorite icon follows the optional
 * SelectionTracker keyed by data set id, so the icon is left as it is while favorites is null.
 */
package app.restore.wizard

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import app.binding.CellBinding
import app.core.DateFormats
import app.util.ViewFinder
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.LightDataSet

class DataSetListAdapter(
    val dataSets: Array<LightDataSet>
) : RecyclerView.Adapter<
    DataSetListAdapter.DataSetViewHolder
    >() {

    // Keys are data set ids, the same strings stored in DataSetViewHolder.dataSetId, and a
    // selected key shows the "on" icon. The icon is set only in onBindViewHolder, so a selection
    // change appears only after the cell is bound again.
    var favorites: SelectionTracker<String>? = null

    class DataSetViewHolder(
        val binding: CellBinding
    ) : RecyclerView.ViewHolder(binding.rootView as ConstraintLayout) {
        /**
         * Set in onBindViewHolder only when the item's date parses; reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var dataSetId: String
    }

    override fun getItemCount(): Int {
        return dataSets.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): DataSetViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_dataset_item, parent, false)
        // Tracks which lookup is being tried, so the exception names the first missing view: the
        // date view, or else the favorite view.
        var missingId = R.id.dataset_date_textview
        val dateView = ViewFinder.findChildViewById(
            view, R.id.dataset_date_textview
        ) as TextView?
        if (dateView != null) {
            missingId = R.id.dataset_favorite_imageview
            val favoriteView = ViewFinder.findChildViewById(
                view, R.id.dataset_favorite_imageview
            ) as ImageView?
            if (favoriteView != null) {
                return DataSetViewHolder(
                    CellBinding(
                        view as ConstraintLayout, dateView, favoriteView, 0
                ))
            }
        }
        // 必須のビューがレイアウトに無い
        throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(
        holder: DataSetViewHolder, position: Int) {

        // Binding happens only when the date parses; for a date that doesn't parse, the cell keeps
        // whatever an earlier binding set. A null id throws at the !!.
        ViewFinder.parseDate(dataSets[position].date)?.let {
            holder.binding.datasetDateTextview.text =
                DateFormats.displayFormat.value.format(it)

            val dataSetId = dataSets[position].id!!
            holder.dataSetId = dataSetId

            favorites?.let { tracker ->
                holder.binding.datasetFavoriteImageview.setImageResource(
                    if (tracker.selection.contains(dataSetId)) {
                        R.drawable.man_ic_10_main_menu_favoite_on
                    }
                    else {
                        R.drawable.man_ic_10_main_menu_favoite_off
                    }
                )
            }
        }
    }
}
