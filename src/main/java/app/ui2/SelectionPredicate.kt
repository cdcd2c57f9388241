package app.ui2

import app.restore.wizard.KeyIndexLookup
import p0.L
import p0.f_2

class SelectionPredicate<K : Any>(
    private val itemSource: KeyIndexLookup,
) : L.c_2<K>() {
    /**
     * Must be assigned before b or c runs, or the access throws.
     */
    @Suppress("LateinitUsage")
    lateinit var selectionTracker: f_2<K>

    override fun a() = false

    @Suppress("UNCHECKED_CAST")
    override fun b(position: Int): Boolean {
        // Positions without a key are always allowed.
        val key = itemSource.getKeyAt(position) ?: return true
        return c(key as K, true)
    }
    /**
     * A change is refused only when nextState is false for a key in selectionTracker.a.
     */
    override fun c(key: K, nextState: Boolean) = key !in selectionTracker.a || nextState
}
