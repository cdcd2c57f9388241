/*
 * Gives callers one shared, replaceable value of type T, starting at null.
 */
package holder

/**
 * A mutable slot for one value, null until set.
 */
class ValueHolder<T> {
    var value: T? = null
}
