/*
 * Groups a Z_2 type parameter with two B_2 values, one for the in and one for the out projection.
 */
package app.types

import Z5.B_2
import j5.Z_2

public class TypeProjections(
    public val typeParameter: Z_2,
    public val inProjection: B_2,
    public val outProjection: B_2,
)
