/*
 * Immutable height-and-width pair; the constructor takes height before width.
 */
package app.core

data class InitialSize(val height: Int, val width: Int)
