package app.nav

import Z5.o0_2
import j5.Y_2
import j5.Z_2

/**
 * Matches a type whose declared classifier is a [Y_2] or a [Z_2].
 */
object NavigationDestinationPredicate : (o0_2) -> Boolean {
    override fun invoke(dst: o0_2): Boolean {
        val func = dst.b0()
        val elem = func.x()
        // A null classifier or any other classifier kind yields false.
        return (elem != null) && ((elem is Y_2) || (elem is Z_2))
    }
}
