/*
 * Holds four padding values, one per side, in the order left, top, right, bottom.
 */
package app.common

data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
