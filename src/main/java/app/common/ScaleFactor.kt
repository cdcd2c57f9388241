/*
 * Holds the multiplier that encodeQrCode applies to its 200-unit target size.
 */
package app.common

class ScaleFactor(
    val scale: Float
)
