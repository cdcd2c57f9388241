package app.wizard

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.ItemKeyProvider

/**
 * binding.listに対するタップによる選択をさせないようにするSelectionPredicate
 */
class SelectionPredicate<K>(private val keyProvider: ItemKeyProvider<K>) : SelectionTracker.SelectionPredicate<K>() {
    /**
     * Must be assigned before a key or position is checked.
     */
    lateinit var selectionTracker: SelectionTracker<K>

    override fun canSetStateForKey(key: K, nextState: Boolean): Boolean {
        // Keys already selected always get true; other keys follow nextState.
        return if (!selectionTracker.selection.contains(key)) {
            // タップによる選択を抑止する
            nextState
        } else {
            true
        }
    }

    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
        // A position with no key also gives true.
        return keyProvider.getKey(position)?.let {
            canSetStateForKey(it as K, true)
        } ?: true
    }

    // 1つのみ選択とする
    override fun canSelectMultiple(): Boolean {
        return false
    }
}
