/*
 * Keeps the next button enabled exactly while the fragment's selection tracker holds at least one
 * selected key.
 */
package jp.belviren.ixvazo.wizard.restore

import app.binding.FragmentRestore100Binding
import androidx.recyclerview.selection.SelectionTracker

class Rw110TrackerListener(
    private val binding: FragmentRestore100Binding,
    private val fragment: RW110Fragment
) : SelectionTracker.SelectionObserver<String>() {
    /**
     * Per-item changes need no handling here.
     */
    override fun onItemStateChanged(key: String, selected: Boolean) {
    }

    override fun onSelectionChanged() {
        binding.nextButton.isEnabled = fragment.tracker.hasSelection()
    }

}
