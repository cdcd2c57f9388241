package app.nav

import Z5.o0_2
import j5.Y_2
import j5.Z_2

/**
 * Matches a type whose declared classifier is a [Z_2] contained in a [Y_2].
 */
object ActivityDestinationPredicate : (o0_2) -> Boolean {
    override fun invoke(dst: o0_2): Boolean {
        val func = dst.b0()
        val elem = func.x()
        // Both the classifier and its g_5() result must match; a null classifier never matches.
        return (elem != null) && (elem is Z_2) && (elem.g_5() is Y_2)
    }
}
