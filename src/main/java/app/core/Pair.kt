/*
 * Nullable pair: Copy takes (first, second), Reversed takes (second, first), and Empty holds two
 * nulls.
 */
package app.core

sealed class Pair<t1, t2>(val first: t1?, val second: t2? = null) {
    class Copy<t1, t2>(
        first: t1?,
        second: t2? = null
    ) : Pair<t1, t2>(first, second)
    class Reversed<t1, t2>(
        second: t2?,
        first: t1? = null
    ) : Pair<t1, t2>(first, second)
    class Empty<t1, t2> : Pair<t1, t2>(null)
}
