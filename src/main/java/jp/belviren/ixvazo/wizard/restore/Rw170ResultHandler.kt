/*
 * Handles the outcome for RW170Fragment: Copy loads and observes info, Reversed closes the
 * progress dialog and shows the error, and Empty does nothing.
 */
package jp.belviren.ixvazo.wizard.restore

import app.core.Pair
import jp.belviren.ralbezo.Bufpkt2

class Rw170ResultHandler(private val fragment: RW170Fragment) : Function1<Pair<Bufpkt2?, Bufpkt2.ResultCode?>, Unit> {
    override fun invoke(p: Pair<Bufpkt2?, Bufpkt2.ResultCode?>) {
        when (p) {
            is Pair.Empty -> {
            }
            is Pair.Copy -> RW170Fragment.loadAndObserveInfo(fragment)
            is Pair.Reversed -> {
                fragment.progressDialog.dismiss()
                // Throws if the error pair lacks a result code.
                RW170Fragment.showError(fragment, p.second!!)
            }
        }
    }
}
