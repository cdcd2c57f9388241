/*
 * Routes an operation's outcome for RW099Fragment: Reversed closes the progress dialog and shows
 * the error, Copy closes it and navigates to the reset screen, and Empty does nothing.
 */
package jp.belviren.ixvazo.wizard.restore

import app.core.NameProvider
import app.core.Pair
import jp.belviren.ixvazo.R
import netutil.NavigationHelper

class Rw099ResultHandler(private val fragment: RW099Fragment) : Function1<Pair<Int?, NameProvider?>, Unit> {
    override fun invoke(p: Pair<Int?, NameProvider?>) {
        when (p) {
            is Pair.Reversed -> {
                fragment.progressDialog.dismiss()
                // Throws if a Reversed pair carries no second value.
                RW099Fragment.showError(fragment, p.second!!)
            }
            is Pair.Empty -> {}
            is Pair.Copy -> {
                fragment.progressDialog.dismiss()
                NavigationHelper.findNavController(fragment)
                    .navigate(R.id.rw_fragment_120_reset, null)
            }
        }
    }
}
