/*
 * Pairs a lower and an upper value of one type T; no order between them is checked.
 */
package app.types

data class ApproximationBounds<T>(
    public val lower: T,
    public val upper: T,
)
