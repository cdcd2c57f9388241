package app.restore.wizard

import androidx.recyclerview.selection.SelectionTracker
import jp.belviren.ixvazo.wizard.restore.RW101Fragment

class SelectionObserver101(val fragment: RW101Fragment) : SelectionTracker.SelectionObserver<String>() {
    override fun onSelectionChanged() {
        // A null selectionTracker leaves the next button disabled.
        fragment.binding!!.nextButton.isEnabled = fragment.selectionTracker?.hasSelection() ?: false
    }

    override fun onItemStateChanged(key: String, selected: Boolean) {
        // Only the overall selection state is of interest here
    }
}
