/*
 * Computes the usable content height as screen height minus the top and bottom system bar insets.
 * On Android R and later all three values come from the window manager's current window metrics,
 * with insets taken whether or not the bars are visible; earlier versions use the display's real
 * size and the platform status_bar_height and navigation_bar_height dimensions. The window manager
 * is looked up lazily on first use.
 */
package app.common

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics

class WindowInsetsHelper(private val context: Context) {

    private val windowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    fun getContentHeight(): Int {
        var screenHeight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics: WindowMetrics = windowManager.currentWindowMetrics
            screenHeight = metrics.bounds.height()
        } else {
            Point().let {
                // getRealSize includes the system bar areas, so both bars are subtracted below
                // just as on R and later.
                windowManager.defaultDisplay.getRealSize(it)
                screenHeight = it.y
            }
        }

        var topInsets = 0
        // Ignoring visibility means bars hidden in immersive mode still reduce the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            topInsets = windowManager
                .currentWindowMetrics
                .windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                .top
        } else {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            topInsets = context.resources.getDimensionPixelSize(resourceId)
        }

        var bottomInsets = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bottomInsets = windowManager
                .currentWindowMetrics
                .windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                .bottom
        } else {
            val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            bottomInsets = context.resources.getDimensionPixelSize(resourceId)
        }

        // Example: a 2400 px screen with a 96 px top inset and a 63 px bottom inset gives 2400 -
        // 96 - 63 = 2241.
        return screenHeight - topInsets - bottomInsets
    }
}
