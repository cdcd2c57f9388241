/*
 * Immutable value holding left, top, right and bottom offsets, compared by value.
 */
package app.core

data class InitialMargin(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
