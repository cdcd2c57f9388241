/*
 * Re-enables an RW099Fragment's buttons when invoked; every id, whether RETRY, ESCAPE or any other
 * value, has the same effect.
 */
package app.restore.wizard

import jp.belviren.ixvazo.wizard.restore.RW099Fragment

class RetryRestoreAction(
    private val fragment: RW099Fragment,
    private val id: Int
): () -> Unit {

    companion object {
        const val RETRY = 0
        const val ESCAPE = 1

    }

    override fun invoke() {
        (when (id) {
            RETRY -> fragment.setButtonsEnabled(true)
            ESCAPE -> fragment.setButtonsEnabled(true)
            else -> fragment.setButtonsEnabled(true)
        })
    }
}
