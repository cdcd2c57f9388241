/*
 * Watches a SelectionTracker of MAC address keys on an RW100Fragment. When a key becomes selected,
 * it navigates to the confirmation destination and passes that MAC address as the argument.
 * Deselection does nothing.
 */
package app.restore.wizard

import androidx.recyclerview.selection.SelectionTracker
import jp.belviren.ixvazo.wizard.restore.RW100Fragment
import jp.belviren.ixvazo.wizard.restore.RW100FragmentDirections
import netutil.NavigationHelper

class MacAddressSelectionListener(
    private val fragment: RW100Fragment
): SelectionTracker.SelectionObserver<String>() {

    override fun onItemStateChanged(
        key: String,
        selected: Boolean
    ) {

        val macAddressToRestore = key
        val adpIndex = RW100Fragment.defaultIndex
        val tracker = fragment.selectionTracker

        tracker?.selection.toString()

        if (selected) {

            NavigationHelper.findNavController(fragment).navigate(
                RW100FragmentDirections.
                    rwActionConfirmationFragment(
                        macAddressToRestore
                    )
            )
        }
    }

}
