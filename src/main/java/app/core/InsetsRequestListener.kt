/*
 * One-shot attach listener: on the first attach it unregisters itself, then requests insets for
 * the view.
 */
package app.core

import android.view.View

class InsetsRequestListener: View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        v.removeOnAttachStateChangeListener(this)
        v.requestApplyInsets()
    }

    override fun onViewDetachedFromWindow(v: View) {}

}
