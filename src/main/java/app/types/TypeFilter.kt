/*
 * Predicate that is true only when the value's b0() result is a b_2.
 */
package app.types

import M5.b_2
import Z5.o0_2

public object TypeFilter : Function1<o0_2, Boolean> {
    public override operator fun invoke(it: o0_2): Boolean {
        val b0 = it.b0()
        return b0 is b_2
    }
}
