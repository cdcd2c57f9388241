package app.wizard

import app.transition.KeyProvider
import p0.L
import p0.f_2

/**
 * binding.listに対するタップによる選択をさせないようにするSelectionPredicate
 */
class SelectionPredicate<K>(private val keyProvider: KeyProvider) : L.c_2<K>() {
    /**
     * Must be assigned before c or b is called.
     */
    lateinit var selectionTracker: f_2

    override fun c(key: K, nextState: Boolean): Boolean {
        // Keys already in selectionTracker.a always get true; other keys follow nextState.
        return if (!selectionTracker.a.contains(key)) {
            // タップによる選択を抑止する
            nextState
        } else {
            true
        }
    }

    override fun b(position: Int): Boolean {
        // A position with no key also gives true.
        return keyProvider.getKey(position)?.let {
            c(it as K, true)
        } ?: true
    }

    // 1つのみ選択とする
    override fun a(): Boolean {
        return false
    }
}
