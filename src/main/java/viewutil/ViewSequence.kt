/*
 * Walks a ViewGroup's children once, forward from a start index. childCount is read on every
 * hasNext, so adding or removing children during the walk changes where it stops.
 */
package viewutil

import android.view.View
import android.view.ViewGroup

/**
 * Iterates over the children of [group], starting at child [index].
 */
class ViewSequence(private val group: ViewGroup, private var index: Int) : Iterator<View> {
    override fun hasNext(): Boolean = index < group.childCount

    override fun next(): View {
        if (!hasNext()) throw NoSuchElementException()
        return group.getChildAt(index++)
    }
}
