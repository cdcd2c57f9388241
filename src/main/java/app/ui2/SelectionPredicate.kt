package app.ui2

import androidx.recyclerview.selection.SelectionTracker
import app.restore.wizard.KeyIndexLookup

class SelectionPredicate<K : Any>(
    private val itemSource: KeyIndexLookup,
) : SelectionTracker.SelectionPredicate<K>() {
    /**
     * Must be assigned before a position or key is checked, or the access throws.
     */
    @Suppress("LateinitUsage")
    lateinit var selectionTracker: SelectionTracker<K>

    override fun canSelectMultiple() = false

    @Suppress("UNCHECKED_CAST")
    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
        // Positions without a key are always allowed.
        val key = itemSource.getKey(position) ?: return true
        return canSetStateForKey(key as K, true)
    }
    /**
     * A change is refused only when nextState is false for a key in the selection.
     */
    override fun canSetStateForKey(key: K, nextState: Boolean) = key !in selectionTracker.selection || nextState
}
