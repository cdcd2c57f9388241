/*
 * Lists setting rows, one cell for each title and value pair in the given array. Each holder looks
 * up its title and value TextViews once, when it is created. onBindViewHolder only writes text
 * into those views, so a holder can be reused for any position.
 */
package app.restore.wizard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import format.MacAddressUtils
import jp.belviren.ixvazo.R

/**
 * Uses kotlin.Pair, not app.core.Pair. For example, ("Mode", "x") shows the title "Mode" and the
 * value "(" + MacAddressUtils.formatMacAddress output for "x" + ")".
 */
class SettingsListAdapter(
    private val settingItems: Array<Pair<String, String>>
) : RecyclerView.Adapter<
    SettingsListAdapter.SettingsViewHolder
    >() {

    class SettingsViewHolder(
        val cellView: View
    ) : RecyclerView.ViewHolder(cellView) {
        val titleView: TextView
        val valueView: TextView

        /**
         * The lookups are done once per holder, so binding never searches the view tree again.
         */
        init {
            titleView =
                cellView.findViewById(R.id.restore_title_textview)
            valueView =
                cellView.findViewById(R.id.restore_value_textview)
        }
    }

    override fun getItemCount(): Int {
        return settingItems.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int): SettingsViewHolder {
        return SettingsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_settings_detail_item,
                    parent, false))
    }

    // The title is shown as given; only the value is reformatted and wrapped.
    override fun onBindViewHolder(
        holder: SettingsViewHolder, position: Int) {

        holder.titleView.text =
            settingItems[position].first
        // The value goes through MacAddressUtils.formatMacAddress before the parentheses are added.
        holder.valueView.text =
            "(" + MacAddressUtils.formatMacAddress(settingItems[position].second) +
                    ")"
    }

}
