/*
 * Holds a Context and looks up its WindowManager only on the first read of windowManager.value.
 */
package app.core

import android.content.Context
import android.view.WindowManager

class WindowHolder(val context: Context) {
    val windowManager = lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

}
