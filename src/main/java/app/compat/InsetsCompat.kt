/*
 * Returns one Insets covering both types, each side being the larger of the two. WindowInsets.Type
 * needs API 30 or later.
 */
package app.compat

import android.graphics.Insets
import android.view.WindowInsets

/**
 * The part of the window insets the edge-to-edge layouts keep clear of: the system bars and the
 * display cutout.
 */
object InsetsCompat {
    @JvmStatic
    fun getInsets(insets: WindowInsets): Insets =
        insets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
}
