/*
 * Finishes the activity that hosts an RW099Fragment, setting RESULT_CANCELED first so the result
 * is recorded before it closes, and returns that activity. Every id, whether QUIT, CANCEL or any
 * other value, takes this same path.
 */
package app.restore.wizard

import android.app.Activity
import jp.belviren.ixvazo.wizard.restore.RW099Fragment

class CloseRestoreActivityAction(
    private val fragment: RW099Fragment,
    private val id: Int
): () -> Activity {

    companion object {
        const val QUIT = 0
        const val CANCEL = 1
    }

    override fun invoke(): Activity {
        return (when (id) {
            QUIT -> fragment.requireActivity()
            CANCEL -> fragment.requireActivity()
            else -> fragment.requireActivity()
        }).also {
            it.setResult(Activity.RESULT_CANCELED)
            it.finish()
        }
    }
}
