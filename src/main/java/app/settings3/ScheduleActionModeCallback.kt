/*
 * Drives the selection mode of KidsTimerManualSettingFragment used to delete schedules. Starting
 * it puts the adapter into edit mode and clears the fragment's selected items. Each prepare shows
 * the selected count, with the save item visible only while something is selected. Save removes
 * the selected schedules through the view model and finishes the mode, and ending it restores the
 * adapter and clears the selection.
 */
package app.settings3

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import jp.belviren.stationradar.R

class ScheduleActionModeCallback(private val fragment: KidsTimerManualSettingFragment): ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        fragment.adapterKidsTimerManualSchedule.let {
            it.editMode = true
            it.notifyDataSetChanged()
        }
        fragment.hasSchedules = true
        fragment.items.clear()

        mode?.menuInflater?.inflate(R.menu.actionmode_schedule, menu)
        menu?.findItem(R.id.menu_save)?.isVisible = false
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // The custom title view is inflated anew on every prepare, replacing the previous one.
        mode?.customView = View.inflate(fragment.activity, R.layout.actionmode_item, null)
        val title = mode?.customView?.findViewById<TextView>(R.id.title) ?: return true
        fragment.items.apply {
            if (isNotEmpty()) {
                menu?.findItem(R.id.menu_save)?.isVisible = true
                // E.g. three selected items format selected_item with 3.
                title.text = fragment.getString(R.string.selected_item, this.size)
            } else {
                menu?.findItem(R.id.menu_save)?.isVisible = false
                title.text = fragment.getString(R.string.select_items)
            }
        }
        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        when(item?.itemId) {
            R.id.menu_save -> {
                with(fragment) {
                    viewModel.let { viewModel ->
                        // 選択されたスケジュールを削除する
                        viewModel.removeScheduleData(items)

                        // アクションモードの終了
                        actionMode?.finish()
                    }
                }
            }
        }
        // Returns false for every item, including after save.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        fragment.hasSchedules = false
        fragment.adapterKidsTimerManualSchedule.let {
            it.editMode = false
            it.notifyDataSetChanged()
        }
        // Selection is cleared both on creation and on destruction, so each mode starts empty.
        fragment.items.clear()
        fragment.actionMode = null
    }
}
