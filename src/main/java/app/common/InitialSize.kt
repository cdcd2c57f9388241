/*
 * Holds a height and a width, height first, so positional construction must follow that order.
 */
package app.common

data class InitialSize(val height: Int, val width: Int)
